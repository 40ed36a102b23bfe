/*
 * Maps a style-kind string to one of four constants; with no toWriteValue in this enum, the
 * constant itself is the result.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Kinds of style.
 */
public enum ST_StyleType 
{
	paragraph,
	character,
	table,
	numbering;

	public static ST_StyleType constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_StyleType.class, v, paragraph);
	}
}
