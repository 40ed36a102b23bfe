/*
 * Maps the three character spacing control names to the codes 0 to 2. Each code is fixed in its
 * constant's body rather than taken from ordinal().
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Compression of punctuation and kana, coded as IDocPrValue.CH_SPACING_CONTROL_STR.
 */
public enum ST_CharacterSpacing 
{
	doNotCompress 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	compressPunctuation 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	compressPunctuationAndJapaneseKana 
	{
		@Override
		public final int toWriteValue() { return 2; }
	};

	public abstract int toWriteValue();

	public static ST_CharacterSpacing constant(String v) throws SAXException
	{
		// doNotCompress, code 0, is the default passed to SimpleType.valueOf, and a failure
		// surfaces as a SAXException.
		return SimpleType.valueOf(ST_CharacterSpacing.class, v, doNotCompress);
	}
}
