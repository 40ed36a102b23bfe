/*
 * Wraps a DrawingMLSTPercentage, created by parsing integer text through that class.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public final class DrawingMLSTFixedPercentage
{
	public static DrawingMLSTFixedPercentage createObjectFromString(String value)
	{
		DrawingMLSTFixedPercentage result = new DrawingMLSTFixedPercentage();
		
		result.value = DrawingMLSTPercentage.createObjectFromString(value);
		
		return result;
	}
	
	public DrawingMLSTPercentage value = null;
}
