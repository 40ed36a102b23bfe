package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Pages a header or footer is used on: 1 odd (default), 2 even, 4 first.
 */
public enum ST_HdrFtr 
{
	Default 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	even 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	first 
	{
		// Codes are the distinct bits 1, 2 and 4, and first is 4 rather than 3, so any set of
		// kinds ORs to a unique value: even with first gives 6.
		@Override
		public final int toWriteValue() { return 4; }
	};

	public abstract int toWriteValue();

	/** Java keywords cannot be constant names, so those constants carry their XML value here. */
	@Override
	public String toString()
	{
		if (this == Default) return "default";
		return super.toString();
	}

	public static ST_HdrFtr constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_HdrFtr.class, v, Default);
	}
}
