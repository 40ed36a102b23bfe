/*
 * Maps a footnote-position string to one of four constants, each giving a fixed integer from its
 * toWriteValue override.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Where footnotes go, coded as INoteValue.STR_POS.
 */
public enum ST_FtnPos 
{
	pageBottom 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	beneathText 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	/**
	 * sectEnd 2 and docEnd 3 carry the same codes as the constants of the same names in ST_EdnPos.
	 */
	sectEnd 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	docEnd 
	{
		@Override
		public final int toWriteValue() { return 3; }
	};

	public abstract int toWriteValue();

	public static ST_FtnPos constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_FtnPos.class, v, pageBottom);
	}
}
