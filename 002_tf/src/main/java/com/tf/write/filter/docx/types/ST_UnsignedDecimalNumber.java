/*
 * Parses an unsigned decimal number string to an int. It throws SAXException when the text is
 * null, is not a float, or is negative after conversion.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.SAXException;

/**
 * ST_UnsignedDecimalNumber (Decimal Number)
 * 
 */
public final class ST_UnsignedDecimalNumber 
{
	public static int toWriteValue(String v) throws SAXException 
	{
		int ret = -1;

		if (v != null) 
		{
			try 
			{
				// The text is parsed as a float and then truncated toward zero, so "3.9" gives 3,
				// "1e3" gives 1000, and "-0.5" gives 0 and passes the sign check.
				ret = (int) Float.parseFloat(v);
			} 
			catch (NumberFormatException exc) 
			{
				throw new SAXException("invalid ST_UnsignedDecimalNumber : "
						+ v);
			}
			if (ret < 0) 
			{
				throw new SAXException("invalid ST_UnsignedDecimalNumber : "
						+ v);
			}
		} 
		else 
		{
			throw new SAXException("invalid ST_UnsignedDecimalNumber : null");
		}
		return ret;
	}
}
