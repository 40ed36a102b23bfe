/*
 * Wraps a DrawingMLSTAngle that can be parsed from text, set in raw units, or set in degrees.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public final class DrawingMLSTPositiveFixedAngle
{
	public static DrawingMLSTPositiveFixedAngle createObjectFromString(String value)
	{
		DrawingMLSTPositiveFixedAngle result = new DrawingMLSTPositiveFixedAngle();
		
		result.value = DrawingMLSTAngle.createObjectFromString(value);
		
		return result;
	}
	
	public DrawingMLSTAngle value = null;
	
	public final void setValue(Integer value)
	{
		// Creates the angle on first use, then stores the raw units unchanged, e.g. 5400000.
		if (this.value == null) 
		{
			this.value = new DrawingMLSTAngle();
		}

		this.value.value = value;
	}

	/**
	 * 1 degree is equal to the value 60000.
	 */
	public final void setDegree(double degree) 
	{
		if (value == null) 
		{
			// Creates the angle if missing, then converts through DrawingMLSTAngle, which
			// truncates the product toward zero.
			value = new DrawingMLSTAngle();
		}
		
		value.setDegree(degree);
	}
}
