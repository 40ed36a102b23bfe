/*
 * Wraps a DrawingMLSTAngle, either parsed from integer text or set in degrees.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public final class DrawingMLSTFixedAngle
{
	public static DrawingMLSTFixedAngle createObjectFromString(String value)
	{
		DrawingMLSTFixedAngle result = new DrawingMLSTFixedAngle();
		
		result.value = DrawingMLSTAngle.createObjectFromString(value);
		
		return result;
	}
	
	public DrawingMLSTAngle value = null;
	
	public final void setDegree(double degree)
	{
		// Creates the angle on first use so setDegree works on an object built without parsing.
		if (value == null) 
		{
			value = new DrawingMLSTAngle();
		}
		
		value.setDegree(degree);
	}
}
