package com.tf.drawing.vml.model;

/** 
 * represents one of the elements of the shape.
 * 
 */
public interface ShapeElement {
	/**
	 * Returns the element's VML markup; implementations may return null when nothing needs
	 * writing.
	 */
	public abstract String toVml();
}
