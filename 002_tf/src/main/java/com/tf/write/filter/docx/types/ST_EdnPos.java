/*
 * Maps an endnote-position string to one of two constants, each returning a fixed integer.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Where endnotes go, coded as INoteValue.STR_POS.
 */
public enum ST_EdnPos 
{
	/**
	 * Codes start at 2, not 0, and match the sectEnd and docEnd codes of ST_FtnPos.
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

	public static ST_EdnPos constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_EdnPos.class, v, docEnd);
	}
}
