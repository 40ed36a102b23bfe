/*
 * Reads an adjustable angle that is either a number in angle units or, when the text is not an
 * integer, the name of a geometry guide.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import com.tf.base.TFLog;

public final class DrawingMLSTAdjAngle
{
	public static DrawingMLSTAdjAngle createObjectFromString(String value)
	{
		DrawingMLSTAdjAngle result = new DrawingMLSTAdjAngle();
		
		try
		{
			// For example "5400000" gives an angle with that raw value, and the guide name stays
			// null.
			result.angle = com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle.createObjectFromString(value);
		}
		catch(RuntimeException e)
		{
			// A non-integer such as "myGuide" is logged as a warning and then kept verbatim as the
			// guide name.
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
			
			try
			{
				result.geomGuideName = value;
			}
			catch(RuntimeException ee)
			{
				TFLog.warn(TFLog.Category.DRAWING, ee.getMessage(), ee);
			}
		}
		
		return result;
	}
	
	public String geomGuideName = null;
	public com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle angle = null;
}
