/*
 * Maps a justification string to one of ten constants through constant(), and each constant
 * returns a fixed integer from its own toWriteValue override.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Paragraph justifications, coded as IJc.JC_NAME.
 */
public enum ST_Jc 
{
	/**
	 * Codes run from 0 to 9 in declaration order; for example, both gives 3 and thaiDistribute
	 * gives 9. Each code is a literal, so reordering the constants changes ordinal() but not these
	 * codes.
	 */
	left 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	center 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	right 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	both 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},
	mediumKashida 
	{
		@Override
		public final int toWriteValue() { return 4; }
	},
	distribute 
	{
		@Override
		public final int toWriteValue() { return 5; }
	},
	numTab 
	{
		@Override
		public final int toWriteValue() { return 6; }
	},
	highKashida 
	{
		@Override
		public final int toWriteValue() { return 7; }
	},
	lowKashida 
	{
		@Override
		public final int toWriteValue() { return 8; }
	},
	thaiDistribute 
	{
		@Override
		public final int toWriteValue() { return 9; }
	};

	public abstract int toWriteValue();

	public static ST_Jc constant(String v) throws SAXException
	{
		// left, code 0, is the third argument.
		return SimpleType.valueOf(ST_Jc.class, v, left);
	}
}
