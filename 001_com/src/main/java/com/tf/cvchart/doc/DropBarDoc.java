/*
 * Holds the drop-bar option, line and area records, all created eagerly, plus a fill effect that
 * stays null until set. clone gives a copy for another ChartDoc, always cloning the three eager
 * records and cloning the fill effect only when present.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.DropBarRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;

public class DropBarDoc extends NodeDoc {
	private DropBarRec m_dropBarOption = new DropBarRec();
	/**
	 * Starts from a line record built with argument 0, the same starting value FrameDoc's short
	 * constructor uses.
	 */
	private LineFormatRec m_dropBarLineFormat = new LineFormatRec((short) 0);
	private AreaFormatRec m_dropBarAreaFormat = new AreaFormatRec();
	
	private FillEffectFormat m_dropBarFillEffectFormat;

	public DropBarDoc(ChartDoc chartDoc) {
		super(chartDoc);
	}
	
	public final DropBarRec getDropBarOption() {
		return m_dropBarOption;
	}

	/**
	 * clone calls clone() on the line and area records without a null check, so these setters need
	 * non-null values.
	 */
	public final void setDropBarLineFormat(LineFormatRec lineFormat) {
		this.m_dropBarLineFormat = lineFormat;
	}
	
	public final LineFormatRec getDropBarLineFormat() {
		return this.m_dropBarLineFormat;
	}

	public final void setDropBarAreaFormat(AreaFormatRec areaFormat) {
		this.m_dropBarAreaFormat = areaFormat;
	}
	
	public final AreaFormatRec getDropBarAreaFormat() {
		return this.m_dropBarAreaFormat;
	}

	public final FillEffectFormat getDropBarFillEffectFormat(){
		return this.m_dropBarFillEffectFormat;
	}
	public final void setDropBarFillEffectFormat(FillEffectFormat fillEffectFormat) {
		this.m_dropBarFillEffectFormat = fillEffectFormat;
	}

	public final Object clone(ChartDoc chartDoc) {
		DropBarDoc dropBarDoc = new DropBarDoc(chartDoc);
		dropBarDoc.m_dropBarOption = (DropBarRec)this.m_dropBarOption.clone();
		dropBarDoc.m_dropBarLineFormat = (LineFormatRec)this.m_dropBarLineFormat.clone();
		dropBarDoc.m_dropBarAreaFormat = (AreaFormatRec)this.m_dropBarAreaFormat.clone();
		if (this.m_dropBarFillEffectFormat != null) dropBarDoc.m_dropBarFillEffectFormat = (FillEffectFormat)this.m_dropBarFillEffectFormat.clone();
		return dropBarDoc;
	}

}
