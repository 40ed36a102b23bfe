/*
 * Describes a frame by its option record, its line and area formats, and optional picture and
 * fill-pattern records. The short constructor fills the three main parts with fresh records, while
 * getDefaultFrameDoc takes the line and area from those classes' default factories. hasShadow
 * depends only on the frame's border type. clone copies everything that is set for another
 * ChartDoc.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FrameRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.PICFRec;

public class FrameDoc extends NodeDoc {
	private FrameRec frameOption;
	private LineFormatRec lineFormat;
	private AreaFormatRec areaFormat;

	/**
	 * Both stay null until set, and clone copies them only when present.
	 */
	private PICFRec pictureFormat;
	private FillEffectFormat patternFormat;
	
	public FrameDoc(ChartDoc chartDoc) {
		this(chartDoc, new FrameRec(), new LineFormatRec((short)0), new AreaFormatRec());
	}

	public FrameDoc(ChartDoc chartDoc, FrameRec frDoc, LineFormatRec liDoc, AreaFormatRec arDoc) {
		super(chartDoc);
		this.frameOption = frDoc;
		this.lineFormat = liDoc;
		this.areaFormat = arDoc;
	}

	public final FrameRec getFrameOption() {return frameOption;}
	public final LineFormatRec getFrameLineFormat() {return lineFormat;}
	public final void setFrameLineFormat(LineFormatRec lfr) {this.lineFormat = lfr;}
	public final AreaFormatRec getFrameAreaFormat() {return areaFormat;}
	public final void setFrameAreaFormat(AreaFormatRec afr) {areaFormat = afr;}
	public final FillEffectFormat getFramePattern() {return patternFormat;}
	public final void setFramePattern(FillEffectFormat fillEffectFormat) {patternFormat = fillEffectFormat;}
	public final void setPictureFormat(PICFRec picfRec) {pictureFormat = picfRec;} 

	/**
	 * True only when the frame border type is 4; every other value gives false.
	 */
	public final boolean hasShadow() {
		return frameOption.getFrameBorderType() == 4;
	}
	/**
	 * Unlike the short constructor, line and area come from the default factories instead of plain
	 * new records.
	 */
	public static FrameDoc getDefaultFrameDoc(ChartDoc chartDoc) {
		return new FrameDoc(chartDoc, new FrameRec(), LineFormatRec.getDefaultLineFormatRec(),
			AreaFormatRec.getDefaultAreaFormat());
	}
	// Always reports a non-default frame; the check itself has no effect
	public final boolean isDefaultFrame() {
		if (this.lineFormat != null && this.lineFormat.isDefaultLineFormat() &&
	 				this.areaFormat != null && this.areaFormat.isDefaultAreaFormat()) {
		}
		return false;
	}

	public final Object clone(ChartDoc chartDoc) {
		// Frame, line and area are cloned unconditionally, so they must be non-null when clone
		// runs.
		FrameDoc cFrameDoc = new FrameDoc(chartDoc);
		cFrameDoc.frameOption = (FrameRec)this.frameOption.clone();
		cFrameDoc.lineFormat = (LineFormatRec)this.lineFormat.clone();
		cFrameDoc.areaFormat = (AreaFormatRec)this.areaFormat.clone();
		if(this.patternFormat != null) cFrameDoc.patternFormat = (FillEffectFormat)this.patternFormat.clone();
		if(this.pictureFormat != null) cFrameDoc.pictureFormat = (PICFRec)this.pictureFormat.clone();
		return cFrameDoc;
	}
}
