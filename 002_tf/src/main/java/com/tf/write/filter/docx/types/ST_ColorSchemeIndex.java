package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Theme colors a document color can be mapped to.
 */
public enum ST_ColorSchemeIndex 
{
	/**
	 * The constant names are the XML values themselves, so renaming one changes which text it
	 * matches.
	 */
	dark1,
	light1,
	dark2,
	light2,
	accent1,
	accent2,
	accent3,
	accent4,
	accent5,
	accent6,
	hyperlink,
	followedHyperlink;

	public static ST_ColorSchemeIndex constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_ColorSchemeIndex.class, v, dark1);
	}
}
