package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Kinds of break; the write value tells the break reader which break it is.
 */
public enum ST_BrType 
{
	/**
	 * The codes are 0 page, 1 textWrapping and 2 column, in declaration order.
	 */
	page 
	{
		@Override
		public final Integer toWriteValue() { return 0; }
	},
	textWrapping 
	{
		@Override
		public final Integer toWriteValue() { return 1; }
	},
	column 
	{
		@Override
		public final Integer toWriteValue() { return 2; }
	};

	/**
	 * This returns a boxed Integer, unlike the int returned by the other ST_ enums here.
	 */
	public abstract Integer toWriteValue();

	public static ST_BrType constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_BrType.class, v, textWrapping);
	}
}
