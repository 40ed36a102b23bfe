/*
 * Maps a page-border display string to one of three constants, each returning a fixed integer from
 * 0 to 2 from toWriteValue.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Pages that show the page borders, coded as ISectionValue.DISPLAY_NAME.
 */
public enum ST_PageBorderDisplay 
{
	allPages 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	firstPage 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	notFirstPage 
	{
		@Override
		public final int toWriteValue() { return 2; }
	};

	public abstract int toWriteValue();

	public static ST_PageBorderDisplay constant(String v) throws SAXException
	{
		// allPages, code 0, is passed as the third argument to SimpleType.valueOf.
		return SimpleType.valueOf(ST_PageBorderDisplay.class, v, allPages);
	}
}
