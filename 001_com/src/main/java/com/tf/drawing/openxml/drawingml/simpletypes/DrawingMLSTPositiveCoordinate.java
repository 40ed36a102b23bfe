/*
 * Holds a coordinate as a long and converts it to and from twips through CSS2UnitValue, treating
 * the stored number as EMU.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public final class DrawingMLSTPositiveCoordinate
{
	public static DrawingMLSTPositiveCoordinate createObjectFromString(String value)
	{
		DrawingMLSTPositiveCoordinate result = new DrawingMLSTPositiveCoordinate();
		
		// Text that is not a long throws NumberFormatException.
		result.value = Long.parseLong(value);
		
		return result;
	}
	
	public Long value = null;
	
	/**
	 * @return the coordinate value in twip
	 */
	
	public final float getValueInTwip()
	{
		// The value is unboxed and passed as text with the EMU unit, so a null value fails here.
		return com.tf.drawing.openxml.vml.im.CSS2UnitValue.twip(Double.toString(value), com.tf.drawing.openxml.vml.im.CSS2UnitValue.Unit.emu);
	}
	
	/**
	 * @param value the coordinate value in twip
	 */
	
	public final void setValueInTwip(final double value) 
	{
		// The converted result is cast to long, dropping any fractional part.
		this.value = (long)com.tf.drawing.openxml.vml.im.CSS2UnitValue.emu(String.valueOf(value), com.tf.drawing.openxml.vml.im.CSS2UnitValue.Unit.twip);
	}
}
