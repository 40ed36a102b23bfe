package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_FillOverlayEffect type of DrawingML.
 */
public class DrawingMLCTFillOverlayEffect extends DrawingMLObject {
	public DrawingMLEGFillProperties _EG_FillProperties = null;
	/**
	 * The blend mode is held as a raw string and is not checked here.
	 */
	public String blend = null;
}
