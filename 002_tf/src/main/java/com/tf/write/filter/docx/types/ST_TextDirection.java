/*
 * Maps text direction names to write codes. Six constants share five codes, 0 to 4, because tbLrV
 * and tbRlV both write 4.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

public enum ST_TextDirection 
{
	lrTb 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	tbRl 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	btLr 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	lrTbV 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},
	tbRlV 
	{
		@Override
		public final int toWriteValue() { return 4; }
	},
	// shares the value of tbRlV
	tbLrV 
	{
		@Override
		public final int toWriteValue() { return 4; }
	};

	/**
	 * Because two constants return 4, this mapping is not one-to-one, and a code of 4 alone does
	 * not tell which of the two directions was read.
	 */
	public abstract int toWriteValue();
	
	public static ST_TextDirection constant(String v) throws SAXException 
	{
		return SimpleType.valueOf(ST_TextDirection.class, v, null);
	}
}
