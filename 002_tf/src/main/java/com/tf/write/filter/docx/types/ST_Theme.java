/*
 * Lists the theme font slots, a major and a minor slot for each of four script groups. From each
 * slot it derives the attribute key that the slot selects and whether the slot is a major font.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Theme font types, split into major and minor fonts per script.
 * 
 *
 */
public enum ST_Theme 
{
	majorEastAsia,
	majorBidi,
	majorAscii,
	majorHAnsi,
	minorEastAsia,
	minorBidi,
	minorAscii,
	minorHAnsi;

	public static ST_Theme constant(String v) throws SAXException 
	{
		return SimpleType.valueOf(ST_Theme.class, v, null);
	}
	
	/**
	 * Returns "val" for the Ascii and HAnsi slots, "eastAsia" for the EastAsia slots and "bidi"
	 * for the Bidi slots; for example, minorBidi gives "bidi".
	 */
	public final String getThemeFontLangKey()
	{
		final String result;
		
		switch (this)
		{
		case majorAscii:
		case minorAscii:
		case majorHAnsi:
		case minorHAnsi:
			result = "val";	//$NON-NLS-1$
			break;
			
		case majorEastAsia:
		case minorEastAsia:
			result = "eastAsia";	//$NON-NLS-1$
			break;
			
		case majorBidi:
		case minorBidi:
			result = "bidi";	//$NON-NLS-1$
			break;
			
		// Every current constant has a case above, but Java still requires this branch so that the
		// final result is definitely assigned.
		default:
			result = "val";	//$NON-NLS-1$
			break;
		}
		
		return result;
	}
	
	/**
	 * Returns true only for the four constants whose names start with major.
	 */
	public final boolean isMajor()
	{
		final boolean result;
		
		switch (this)
		{
		case majorAscii:
		case majorHAnsi:
		case majorEastAsia:
		case majorBidi:
			result = true;
			break;
			
		default:
			result = false;
			break;
		}
		
		return result;
	}
}
