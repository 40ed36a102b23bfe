/*
 * Holds a 3-byte hex value (six digits) through HexBinary, set from text or from an int.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public final class DrawingMLSTHexBinary3
{
	public static DrawingMLSTHexBinary3 createObjectFromString(String value)
	{
		DrawingMLSTHexBinary3 result = new DrawingMLSTHexBinary3();
		
		result.value = new com.tf.drawing.openxml.drawingml.im.taghandlers.base.HexBinary(3);
		// Six-digit text such as "FF0000" is kept as given; shorter text such as "ff" is parsed
		// and stored as "0000ff".
		result.value.setValue(value);
		
		return result;
	}
	
	public com.tf.drawing.openxml.drawingml.im.taghandlers.base.HexBinary value = null;
	
	public final void setValue(int value)
	{
		// A new HexBinary replaces the old one, so an int too large for six digits leaves the new
		// object's value null.
		this.value = new com.tf.drawing.openxml.drawingml.im.taghandlers.base.HexBinary(3);
		this.value.setValue(value);
	}
}
