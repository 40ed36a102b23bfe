/*
 * Maps a section-break string to one of five constants, each returning a fixed integer from 0 to 4
 * from toWriteValue.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Section break kinds, coded as ISectionValue.TYPE_STR.
 */
public enum ST_SectionMark 
{
	continuous 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	nextColumn 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	nextPage 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	evenPage 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},
	oddPage 
	{
		@Override
		public final int toWriteValue() { return 4; }
	};

	public abstract int toWriteValue();

	public static ST_SectionMark constant(String v) throws SAXException
	{
		// The third argument is nextPage, code 2, not continuous, which is the first constant and
		// has code 0.
		return SimpleType.valueOf(ST_SectionMark.class, v, nextPage);
	}
}
