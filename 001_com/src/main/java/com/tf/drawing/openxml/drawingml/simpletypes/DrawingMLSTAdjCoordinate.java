/*
 * Represents an adjustable coordinate that is either a fixed long coordinate or a geometry guide
 * name; exactly one of the two fields is normally set.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public final class DrawingMLSTAdjCoordinate
{
	public static DrawingMLSTAdjCoordinate fromValue(int value)
	{
		com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate coordinate = new com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate();
		// The int is widened to long, so every int value fits without loss.
		coordinate.value = (long) value;
		
		DrawingMLSTAdjCoordinate adjCoordinate = new DrawingMLSTAdjCoordinate();
		adjCoordinate.coordinate = coordinate;
		
		return adjCoordinate;
	}
	
	public static DrawingMLSTAdjCoordinate fromSymbol(String geomGuideName)
	{
		DrawingMLSTAdjCoordinate coordinate = new DrawingMLSTAdjCoordinate();
		// Only the guide name is set; coordinate stays null.
		coordinate.geomGuideName = geomGuideName;
		
		return coordinate;
	}
	
	public static DrawingMLSTAdjCoordinate createObjectFromString(String value)
	{
		DrawingMLSTAdjCoordinate result = new DrawingMLSTAdjCoordinate();
		
		try
		{
			// For example "-12700" becomes a coordinate with value -12700.
			result.coordinate = com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate.createObjectFromString(value);
		}
		catch(RuntimeException e)
		{
			// Any text Long.parseLong rejects, such as "myGuide", is kept as the guide name
			// without logging; a null input leaves both fields null.
			try
			{
				result.geomGuideName = value;
			}
			catch(RuntimeException e2)
			{
			}
		}
		
		return result;
	}
	
	public String geomGuideName = null;
	public com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate coordinate = null;
}
