/*
 * Maps the string for what follows a list number to one of three constants, each giving a fixed
 * integer from toWriteValue.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * What follows a list number, as IListValue.SUFF_NAME.
 */
public enum ST_LevelSuffix 
{
	tab 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	space 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	nothing 
	{
		@Override
		public final int toWriteValue() { return 2; }
	};

	public abstract int toWriteValue();

	public static ST_LevelSuffix constant(String v) throws SAXException
	{
		// tab, code 0, is the third argument.
		return SimpleType.valueOf(ST_LevelSuffix.class, v, tab);
	}
}
