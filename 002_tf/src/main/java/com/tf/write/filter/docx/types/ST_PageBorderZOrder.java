package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Page borders in front of or behind the text, coded as ISectionValue.Z_ORDER_NAME.
 */
public enum ST_PageBorderZOrder 
{
	front 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	back 
	{
		@Override
		public final int toWriteValue() { return 1; }
	};

	/**
	 * front is 0 and back is 1. front, code 0, is the constant passed to SimpleType in constant().
	 */
	public abstract int toWriteValue();

	public static ST_PageBorderZOrder constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_PageBorderZOrder.class, v, front);
	}
}
