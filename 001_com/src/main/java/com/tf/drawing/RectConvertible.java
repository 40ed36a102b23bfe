package com.tf.drawing;

import java.awt.Rectangle;

/**
 * Converts a shape's bounds to a rectangle.
 */
public interface RectConvertible {

	/**
	 * returns a rectangle from the given Shape's bounds..
	 * 
     * @param   s the target shape for rectangle conversion.
	 * @return  a rectangle for the given shape.
	 */
	public Rectangle toRectangle(IShape s);
}
