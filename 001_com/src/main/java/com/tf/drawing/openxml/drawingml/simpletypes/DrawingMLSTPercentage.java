package com.tf.drawing.openxml.drawingml.simpletypes;

public final class DrawingMLSTPercentage
{
	public static DrawingMLSTPercentage createObjectFromString(String value)
	{
		DrawingMLSTPercentage result = new DrawingMLSTPercentage();
		
		result.value = Integer.parseInt(value);
		
		return result;
	}
	
	/**
	 *  the scale factor used for calculating the percentage value
	 */
	public static float SCALE_FACTOR = 100000.0F;
	
	/**
	 * this property specifies the percentage value.
	 * one percent is equal to the value 1000 in this attribute.
	 */
	private Integer value = null;
	
	/**
	 * this method return the value
	 */
	public final Integer getValue() {
		return value;
	}
	
	/**
	 * this method return the float value for the value
	 */
	public final float getFloatValue() {
		// Throws a NullPointerException when value is unset.
		return value / SCALE_FACTOR;
	}
	
	/**
	 * this method is used for update the value
	 */
	public final void setValue(Integer value)
	{
		this.value = value;
	}
	
	/**
	 * this method is used for update the float value
	 */
	public final void setFloatValue(float value)
	{
		// The int cast truncates, so 0.333333 becomes 33333.
		this.value = (int)(value * SCALE_FACTOR);
	}
}
