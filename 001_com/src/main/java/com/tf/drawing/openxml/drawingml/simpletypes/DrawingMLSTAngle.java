/*
 * Stores an angle in integer units of 60000 per degree and converts it to degrees or to a fraction
 * of a full turn.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public final class DrawingMLSTAngle
{
	public static DrawingMLSTAngle fromDegree(int degree) 
	{
		DrawingMLSTAngle angle = new DrawingMLSTAngle();
		angle.setDegree(degree);
		
		return angle;
	}
	
	public static DrawingMLSTAngle createObjectFromString(String value)
	{
		DrawingMLSTAngle result = new DrawingMLSTAngle();
		
		// Non-integer or out-of-range text throws NumberFormatException to the caller.
		result.value = Integer.parseInt(value);
		
		return result;
	}
	
	private double UNIT_PER_DEGREE = 60000D;
	
	public Integer value = null;
	
	public final double getValueInDegree() 
	{
		// For example 5400000 / 60000 gives 90.0; value must be set first, since it is unboxed.
		return value / UNIT_PER_DEGREE;
	}

	public final void setDegree(double degree) 
	{
		Double degreeInUnit = degree * UNIT_PER_DEGREE;
		// The product is truncated toward zero, e.g. 45.5 degrees gives 2730000.
		value = degreeInUnit.intValue();
	}
	
	public final float getFloatValue()
	{
		// Divides by a full turn of 21600000 units, so 5400000 gives 0.25.
		return value.floatValue() / (360.0F * (float)UNIT_PER_DEGREE);
	}
}
