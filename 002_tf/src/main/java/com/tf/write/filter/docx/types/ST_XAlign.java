/*
 * Maps the horizontal alignment names left, center, right, inside and outside to write codes 0 to
 * 4 in declaration order. Text is parsed with SimpleType.valueOf and a null third argument.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

public enum ST_XAlign 
{
	left 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	center 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	right 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	inside 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},
	outside 
	{
		@Override
		public final int toWriteValue() { return 4; }
	};
	
	public abstract int toWriteValue();
	
	public static ST_XAlign constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_XAlign.class, v, null);
	}
}
