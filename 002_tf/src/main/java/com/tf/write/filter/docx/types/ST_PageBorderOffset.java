/*
 * Maps a page-border offset string to one of two constants; text gives 0 and page gives 1 from
 * toWriteValue.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * What page border distances are measured from, coded as ISectionValue.OFFSET_FROM_NAME.
 */
public enum ST_PageBorderOffset 
{
	text 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	page 
	{
		@Override
		public final int toWriteValue() { return 1; }
	};

	public abstract int toWriteValue();

	public static ST_PageBorderOffset constant(String v) throws SAXException
	{
		// text is the third argument to SimpleType.valueOf.
		return SimpleType.valueOf(ST_PageBorderOffset.class, v, text);
	}
}
