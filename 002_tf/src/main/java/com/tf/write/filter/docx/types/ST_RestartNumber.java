/*
 * Maps a note-numbering restart string to one of three constants, each returning a fixed integer
 * from 0 to 2 from toWriteValue.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * When note numbering restarts, coded as INoteValue.STR_RESTART.
 */
public enum ST_RestartNumber 
{
	continuous 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	eachSect 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	eachPage 
	{
		@Override
		public final int toWriteValue() { return 2; }
	};

	public abstract int toWriteValue();

	public static ST_RestartNumber constant(String v) throws SAXException
	{
		// continuous, code 0, is the third argument to SimpleType.valueOf.
		return SimpleType.valueOf(ST_RestartNumber.class, v, continuous);
	}
}
