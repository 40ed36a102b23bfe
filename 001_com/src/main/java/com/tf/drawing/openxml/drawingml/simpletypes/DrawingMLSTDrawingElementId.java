/*
 * Parses decimal text into an Integer id; non-numeric or out-of-range text throws
 * NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public final class DrawingMLSTDrawingElementId
{
	public static DrawingMLSTDrawingElementId createObjectFromString(String value)
	{
		DrawingMLSTDrawingElementId result = new DrawingMLSTDrawingElementId();
		
		result.value = Integer.parseInt(value);
		
		return result;
	}
	
	public Integer value = null;
}
