package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_FillEffect type of DrawingML.
 */
public class DrawingMLCTFillEffect extends DrawingMLObject {
	/**
	 * Stays null until a fill is assigned.
	 */
	public DrawingMLEGFillProperties _EG_FillProperties = null;
}
