/*
 * Maps a field-character string to one of three constants, each giving a fixed integer from 0 to 2
 * from toWriteValue.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Field characters: begin, separate, end.
 */
public enum ST_FldCharType 
{
	begin 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	separate 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	end 
	{
		@Override
		public final int toWriteValue() { return 2; }
	};

	public abstract int toWriteValue();

	public static ST_FldCharType constant(String v) throws SAXException
	{
		// Unlike the sibling enums, this passes null rather than a constant as the third argument.
		return SimpleType.valueOf(ST_FldCharType.class, v, null);
	}
}
