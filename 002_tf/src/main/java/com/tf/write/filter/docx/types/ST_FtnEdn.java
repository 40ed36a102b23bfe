/*
 * Maps a note-kind string to one of four constants through constant(), and each constant yields
 * its fixed integer from its own toWriteValue override.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Kinds of footnote and endnote, coded as INoteValue.STR_TYPE.
 */
public enum ST_FtnEdn 
{
	normal 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	separator 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	continuationSeparator 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	continuationNotice 
	{
		@Override
		public final int toWriteValue() { return 3; }
	};

	public abstract int toWriteValue();

	public static ST_FtnEdn constant(String v) throws SAXException
	{
		// normal, the code-0 constant, is the third argument to SimpleType.valueOf.
		return SimpleType.valueOf(ST_FtnEdn.class, v, normal);
	}
}
