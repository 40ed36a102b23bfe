/*
 * Gives horizontal position export access to a shape's position format, which it reads from the
 * shape under MSO_POSITION on every call.
 */
package com.tf.write.filter.docx.ex.drawingml.model;

import com.tf.drawing.AutoShape;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;

/**
 * CT_PosH
 */
public final class DrawingMLExportCTPosH {
	
	/**
	 * @attribute	shape
	 */
	public AutoShape shape = null;
	
	/**
	 * constructor
	 * @param shape
	 */
	public DrawingMLExportCTPosH(AutoShape shape) {
		this.shape = shape;
	}
	
	/**
	 * convenient method
	 * @return
	 */
	public final PositionFormat getPositionFormat() {
		
		// Returns null if the shape holds no position format.
		return (PositionFormat) this.shape.get(WordDrawingConstants.MSO_POSITION);
	}
	
}
