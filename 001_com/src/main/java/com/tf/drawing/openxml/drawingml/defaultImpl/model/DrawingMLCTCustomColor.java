package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_CustomColor type of DrawingML.
 */
public class DrawingMLCTCustomColor extends DrawingMLObject {
	/**
	 * Both fields stay null until set; name is optional.
	 */
	public DrawingMLEGColorChoice _EG_ColorChoice = null;
	public String name = null;
}
