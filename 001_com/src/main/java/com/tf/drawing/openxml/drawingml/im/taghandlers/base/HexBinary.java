/*
 * Holds a hexadecimal string of fixed width, two digits per byte, and converts it to and from an
 * int.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

import com.tf.base.TFLog;

public final class HexBinary
{
	public int digitCount = 0;
	public String value = null;
	
	public HexBinary(int length)
	{
		// For example, a 3-byte value holds exactly 6 hex digits.
		digitCount = length*2;
	}
	
	public final int getInteger()
	{
		return Integer.parseInt(value, 16);
	}
	
	public final void setValue(int val)
	{
		try
		{
			// Lower-case digits are produced and left-padded with zeros, e.g. 255 with 6 digits
			// gives "ff" then "0000ff".
			String result = Integer.toString(val, 16);
			if(result.length() <= digitCount)
			{
				int padding = digitCount - result.length();
				for(int i = 0;i < padding;i++)
				{
					result = "0" + result;
				}
				
				value = result;

			}
			else
			{
				// A number needing more digits than allowed is logged as a warning and leaves
				// value unchanged.
				throw new Exception("Invalid input value");
			}
		}
		catch (Exception e) 
		{
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
	}
	
	public final void setValue(String str)
	{
		// A string of exactly the right length is stored as given; any other length is parsed and
		// re-padded, e.g. "ff" becomes "0000ff".
		if (str == null || (str.length() != digitCount)) 
		{
			int intVal = Integer.parseInt(str, 16);
			setValue(intVal);
		} 
		else 
		{
			value = str;
		}
	}
}
