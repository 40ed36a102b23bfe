/*
 * Holds a panose value as a HexBinary, which setValue accepts only if it was built for 10 bytes.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.HexBinary;

public final class DrawingMLSTPanose
{
	public HexBinary value = null;
	
	public final void setValue(HexBinary val)
	{
		try
		{
			// A 10-byte HexBinary has digitCount 20; any other size is logged and ignored.
			if((val.digitCount / 2) == 10) 
			{
				value = val;
			}
			else 
			{
				throw new Exception("Invalid input value");
			}
		}
		catch (Exception e) 
		{
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
	}
}
