package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_Path2DLineTo type of DrawingML.
 */
public class DrawingMLCTPath2DLineTo extends DrawingMLObject {
	/**
	 * Starts null; getPt returns the same point object, not a copy.
	 */
	public DrawingMLCTAdjPoint2D pt = null;

	public DrawingMLCTAdjPoint2D getPt() {
		return pt;
	}
}
