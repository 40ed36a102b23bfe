/*
 * Square wrap object. Its extra format is handed in at construction rather than read from a shape,
 * and it makes the inherited wrap side mapping public.
 */
package com.tf.write.filter.docx.ex.drawingml.model;

import com.tf.write.drawing.ExtraFormat;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapText;

public final class DrawingMLExportCTWrapSquare extends DrawingMLExportWrapObject {
	
	/**
	 * @attribute	extraFormat
	 */
	private ExtraFormat extraFormat = null;
	
	/**
	 * constructor
	 * @param extraFormat
	 */
	public DrawingMLExportCTWrapSquare(ExtraFormat extraFormat) {
		// If the format is null, getWrapText throws, because the parent reads the wrap side from
		// it.
		this.extraFormat = extraFormat;
	}

	/**
	 * @see com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportWrapObject#getExtraFormat()
	 */
	final protected ExtraFormat getExtraFormat() {
		return extraFormat;
	}
	
	/**
	 * @see com.tf.write.filter.docx.ex.drawingml.model.DrawingMLExportWrapObject#getWrapText()
	 */
	final public DrawingMLSTWrapText getWrapText() {
		// Widens the parent's protected method to public; the result is unchanged.
		return super.getWrapText();
	}
}
