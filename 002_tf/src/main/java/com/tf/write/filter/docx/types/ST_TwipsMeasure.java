package com.tf.write.filter.docx.types;

import org.xml.sax.SAXException;

/**
 * A measure value in twentieths of a point (1/1440th of an inch). 
 *  
 *
 */
public final class ST_TwipsMeasure 
{
	/**
	 * Accepts any non-negative int, for example "1440" gives 1440. A negative value, non-integer
	 * text or null throws SAXException.
	 */
	public static int toWriteValue(String v) throws SAXException 
	{
		int ret = -1;

		if (v != null) 
		{
			try 
			{
				ret = Integer.parseInt(v);
			} 
			catch (NumberFormatException exc) 
			{
				throw new SAXException("invalid ST_TwipsMeasure : "+ v);
			}
			if (ret < 0) 
			{
				throw new SAXException("invalid ST_TwipsMeasure : "+ v);
			}
		} 
		else 
		{
			throw new SAXException("invalid ST_TwipsMeasure : null");
		}
		return ret;
	}
}
