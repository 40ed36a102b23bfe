/*
 * Maps a line-numbering restart string to one of three constants, each returning a fixed integer
 * from 0 to 2 from its toWriteValue override.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * When line numbering restarts, coded as ISectionValue.LINE_NUM_RESTART_STR.
 */
public enum ST_LineNumberRestart 
{
	newPage 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	newSection 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	continuous 
	{
		@Override
		public final int toWriteValue() { return 2; }
	};

	public abstract int toWriteValue();

	public static ST_LineNumberRestart constant(String v) throws SAXException
	{
		// newPage, code 0, is passed as the third argument to SimpleType.valueOf.
		return SimpleType.valueOf(ST_LineNumberRestart.class, v, newPage);
	}
}
