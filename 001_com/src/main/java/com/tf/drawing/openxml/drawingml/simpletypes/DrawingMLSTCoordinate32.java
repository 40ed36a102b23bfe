/*
 * Parses decimal text into a 32-bit Integer; non-numeric or out-of-range text throws
 * NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public final class DrawingMLSTCoordinate32
{
	public static DrawingMLSTCoordinate32 createObjectFromString(String value)
	{
		DrawingMLSTCoordinate32 result = new DrawingMLSTCoordinate32();
		
		result.value = Integer.parseInt(value);
		
		return result;
	}
	
	public Integer value = null;
}
