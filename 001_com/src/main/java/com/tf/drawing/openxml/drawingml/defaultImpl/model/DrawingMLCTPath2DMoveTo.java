package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_Path2DMoveTo type of DrawingML.
 */
public class DrawingMLCTPath2DMoveTo extends DrawingMLObject {
	/**
	 * Starts null; getPt returns the point as stored, without a copy.
	 */
	public DrawingMLCTAdjPoint2D pt = null;

	public DrawingMLCTAdjPoint2D getPt() {
		return pt;
	}
}
