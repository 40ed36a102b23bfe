package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_EffectReference type of DrawingML.
 */
public class DrawingMLCTEffectReference extends DrawingMLObject {
	/**
	 * The reference is kept as the raw string; nothing here resolves or checks it.
	 */
	public String ref = null;
}
