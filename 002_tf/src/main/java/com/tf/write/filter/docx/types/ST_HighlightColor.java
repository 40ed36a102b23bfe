/*
 * Maps a highlight-color string to one of seventeen constants through constant(), and each
 * constant returns its own fixed integer from its toWriteValue override.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Highlight colors, coded as W_rPr.HIGHLIGHT_NAMES.
 */
public enum ST_HighlightColor 
{
	/**
	 * none is 0 and the colors run from 1 to 16 with no gap, so each value equals the constant's
	 * declaration position. A constant inserted mid-list would not shift the others, because every
	 * value is written out as a literal.
	 */
	none 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	black 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	blue 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	cyan 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},
	green 
	{
		@Override
		public final int toWriteValue() { return 4; }
	},
	magenta 
	{
		@Override
		public final int toWriteValue() { return 5; }
	},
	red 
	{
		@Override
		public final int toWriteValue() { return 6; }
	},
	yellow 
	{
		@Override
		public final int toWriteValue() { return 7; }
	},
	white 
	{
		@Override
		public final int toWriteValue() { return 8; }
	},
	darkBlue 
	{
		@Override
		public final int toWriteValue() { return 9; }
	},
	darkCyan 
	{
		@Override
		public final int toWriteValue() { return 10; }
	},
	darkGreen 
	{
		@Override
		public final int toWriteValue() { return 11; }
	},
	darkMagenta 
	{
		@Override
		public final int toWriteValue() { return 12; }
	},
	darkRed 
	{
		@Override
		public final int toWriteValue() { return 13; }
	},
	darkYellow 
	{
		@Override
		public final int toWriteValue() { return 14; }
	},
	darkGray 
	{
		@Override
		public final int toWriteValue() { return 15; }
	},
	lightGray 
	{
		@Override
		public final int toWriteValue() { return 16; }
	};

	public abstract int toWriteValue();

	public static ST_HighlightColor constant(String v) throws SAXException
	{
		// none, code 0, is passed as the third argument to SimpleType.valueOf.
		return SimpleType.valueOf(ST_HighlightColor.class, v, none);
	}
}
