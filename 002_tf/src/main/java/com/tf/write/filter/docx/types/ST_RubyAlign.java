/*
 * Maps a ruby-alignment string to one of six constants through constant(), and each constant
 * returns its fixed integer from its own toWriteValue override.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Ruby alignments, coded as IEQConstants.ALIGN_STRING.
 */
public enum ST_RubyAlign 
{
	/**
	 * center comes first with 0, so here left is 3 and right is 4, rather than 0 and 2 as in
	 * ST_Jc.
	 */
	center 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	distributeLetter 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	distributeSpace 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	left 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},
	right 
	{
		@Override
		public final int toWriteValue() { return 4; }
	},
	rightVertical 
	{
		@Override
		public final int toWriteValue() { return 5; }
	};

	public abstract int toWriteValue();

	public static ST_RubyAlign constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_RubyAlign.class, v, center);
	}
}
