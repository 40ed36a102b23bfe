/*
 * Validates a text scale percentage string and returns it as an int. It throws SAXException for
 * null, non-integer or out-of-range text.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.SAXException;

/**
 * ST_TextScale (Text Scaling)
 * <p>
 * an unsigned integer between 0 and 600 (percentage)
 * 
 */
public final class ST_TextScale 
{
	public static int toWriteValue(String v) throws SAXException 
	{
		// -1 is never returned, because every path either assigns a checked value or throws.
		int result = -1;

		if (v != null) 
		{
			try 
			{
				result = Integer.parseInt(v);
			} 
			catch (NumberFormatException exc) 
			{
				throw new SAXException("invalid ST_TextScale : "+ v);
			}
			// The range is 0 to 600 inclusive: "600" returns 600, while "601" and "-1" throw.
			if (result < 0 || result > 600) 
			{
				throw new SAXException("invalid ST_TextScale : "+ v);
			}
		} 
		else 
		{
			throw new SAXException("invalid ST_TextScale : null");
		}
		return result;
	}
}
