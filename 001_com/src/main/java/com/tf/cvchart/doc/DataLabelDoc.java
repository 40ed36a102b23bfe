/*
 * Holds the records for one data label: the label record, an ordered list of SecondBeginRec
 * entries, wrapper parent, begin and end records, an option record, and a wrapped TextDoc plus
 * DefaultTextDoc. The series and category the label belongs to are read through the wrapped
 * TextDoc, so that doc must be set before getSeriesIndex or getCategoryIndex is called. clone
 * copies every record and wrapped doc that is set into a label for another ChartDoc.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.DataLabelOptionRec;
import com.tf.cvchart.doc.rec.DataLabelRec;
import com.tf.cvchart.doc.rec.GelFrameRec;
import com.tf.cvchart.doc.rec.SecondBeginRec;
import com.tf.cvchart.doc.rec.WrapperBeginRec;
import com.tf.cvchart.doc.rec.WrapperEndRec;
import com.tf.cvchart.doc.rec.WrapperParentRec;

import java.util.ArrayList;

public class DataLabelDoc extends NodeDoc {
	private DataLabelRec dataLabelRec = new DataLabelRec();
	/**
	 * Keeps insertion order; setSecondBeginRec appends rather than replaces, so calling it twice
	 * leaves two entries.
	 */
	private ArrayList secondBeginRecs = new ArrayList();
	private WrapperParentRec wrapperParentRec;
	private WrapperBeginRec wrapperBeginRec;
	private DefaultTextDoc wrapDefaultTextDoc;
	private TextDoc wrapTextDoc;
	private DataLabelOptionRec dataLabelOptionRec;
	private GelFrameRec tempGelFrameRec; ///< 현재 DataLabelDoc에 존재하는 GelFrame은 temporary다
	private WrapperEndRec wrapperEndRec;

	public DataLabelDoc(ChartDoc chartDoc) {
		super(chartDoc);
	}

	public final DataLabelRec getDataLabelRec() {
		return dataLabelRec;
	}

	/**
	 * The index is positional in insertion order; an index outside 0 to size-1 makes ArrayList
	 * throw IndexOutOfBoundsException.
	 */
	public final SecondBeginRec getSecondBeginRec(int idx) {
		return (SecondBeginRec) secondBeginRecs.get(idx);
	}

	public final void setSecondBeginRec(SecondBeginRec secondBeginRec) {
		this.secondBeginRecs.add(secondBeginRec);
	}

	public final DataLabelOptionRec getDataLabelOptionRec() {
		return dataLabelOptionRec;
	}

	public final void setDataLabelOptionRec(
			DataLabelOptionRec dataLabelOptionRec) {
		this.dataLabelOptionRec = dataLabelOptionRec;
	}
	
	/**
	 * Returns the live list, so changes a caller makes to it show up in this doc.
	 */
	public final ArrayList getSecondBeginRecs() {
		return secondBeginRecs;
	}
	
	public final WrapperBeginRec getWrapperBeginRec() {
		return wrapperBeginRec;
	}

	public final void setWrapperBeginRec(WrapperBeginRec wrapperBeginRec) {
		this.wrapperBeginRec = wrapperBeginRec;
	}

	public final WrapperEndRec getWrapperEndRec() {
		return wrapperEndRec;
	}

	public final void setWrapperEndRec(WrapperEndRec wrapperEndRec) {
		this.wrapperEndRec = wrapperEndRec;
	}

	public final WrapperParentRec getWrapperParentRec() {
		return wrapperParentRec;
	}

	public final void setWrapperParentRec(WrapperParentRec wrapperParentRec) {
		this.wrapperParentRec = wrapperParentRec;
	}
	
	public final DefaultTextDoc getWrapDefaultTextDoc(){return wrapDefaultTextDoc;}
	public final void setWrapDefaultTextDoc(DefaultTextDoc texr){wrapDefaultTextDoc = texr;}
	public final TextDoc getWrapTextDoc(){return wrapTextDoc;}
	public final void setWrapTextDoc(TextDoc texr){wrapTextDoc = texr;}
	public final GelFrameRec getTempGelFrameRec() {return tempGelFrameRec;}
	public final void setTempGelFrameRec(GelFrameRec tempGelFrameRec) { this.tempGelFrameRec = tempGelFrameRec;}

	/**
	 * Both index getters delegate to wrapTextDoc, so setWrapTextDoc must have been called with a
	 * non-null doc first.
	 */
	public final short getSeriesIndex() { return wrapTextDoc.getSeriesIndex(); }
    public final short getCategoryIndex() { return wrapTextDoc.getCategoryIndex();}
	/**
	 * With no wrapped text doc the label belongs to no series or category and the answer is false.
	 */
	public final boolean isBelongingTheSeriesAndCategory(int seriesIndex, int categoryIndex) { 
		if (wrapTextDoc != null) {
			return wrapTextDoc.isBelongingTheSeriesAndCategory(seriesIndex, categoryIndex);
		}
		return false;
	}

	public final Object clone(ChartDoc chartDoc){
		DataLabelDoc copyDataLabel = new DataLabelDoc(chartDoc);
		if (this.dataLabelRec != null) copyDataLabel.dataLabelRec = (DataLabelRec)this.dataLabelRec.clone();
		// Entries are cloned one by one and appended through setSecondBeginRec, which keeps their
		// order in the copy.
		if (secondBeginRecs.size() > 0) {
			int size = secondBeginRecs.size();
			for(int i = 0; i < size; i++)
				copyDataLabel.setSecondBeginRec((SecondBeginRec)this.getSecondBeginRec(i).clone());
		}	
		if(this.wrapperParentRec != null) copyDataLabel.wrapperParentRec = (WrapperParentRec)this.wrapperParentRec.clone();
		if(this.wrapperBeginRec != null) copyDataLabel.wrapperBeginRec = (WrapperBeginRec)this.wrapperBeginRec.clone();
		if(this.dataLabelOptionRec != null) copyDataLabel.dataLabelOptionRec = (DataLabelOptionRec)this.dataLabelOptionRec.clone();
		if(this.wrapperEndRec != null) copyDataLabel.wrapperEndRec = (WrapperEndRec)this.wrapperEndRec.clone();
		// Wrapped docs are cloned against the target chartDoc; tempGelFrameRec is not carried
		// over, so the copy's stays null.
		if(this.wrapTextDoc != null) copyDataLabel.wrapTextDoc = (TextDoc)this.wrapTextDoc.clone(chartDoc);
		if(this.wrapDefaultTextDoc != null) copyDataLabel.wrapDefaultTextDoc = (DefaultTextDoc)this.wrapDefaultTextDoc.clone(chartDoc);
		return copyDataLabel;
	}
}
