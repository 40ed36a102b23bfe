/*
 * Maps the five chapter separator names to the codes 0 to 4. constant() resolves an attribute
 * string through SimpleType.valueOf, and the caller then reads toWriteValue.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Separators between chapter and page number, coded as ISectionValue.CHAP_SEP_VALUES.
 */
public enum ST_ChapterSep 
{
	hyphen 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	period 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	colon 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	emDash 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},
	enDash 
	{
		@Override
		public final int toWriteValue() { return 4; }
	};

	public abstract int toWriteValue();

	public static ST_ChapterSep constant(String v) throws SAXException
	{
		// hyphen, code 0, is the default passed to SimpleType.valueOf. A failure comes back as a
		// SAXException that the caller must handle.
		return SimpleType.valueOf(ST_ChapterSep.class, v, hyphen);
	}
}
