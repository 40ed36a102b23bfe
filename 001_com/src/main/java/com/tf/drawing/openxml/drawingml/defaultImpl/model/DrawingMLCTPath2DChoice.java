package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_Path2DChoice type of DrawingML.
 */
public class DrawingMLCTPath2DChoice extends DrawingMLObject {
	/**
	 * Holds one command of any type; callers must check its type before casting.
	 */
	public Object object = null;

	public Object getObject() {
		return object;
	}
}
