/*
 * Yields the element's buffered text unchanged as its parsed value.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

public final class DrawingMLStringTagHandler extends DrawingMLSimpleTypeTagHandler
{
	@Override
	protected final Object stringToObject(String value)
	{
		return value;
	}
}
