/*
 * Maps a height-rule string to one of three constants, each yielding a fixed integer from 0 to 2
 * from toWriteValue.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Row and frame height rules, coded as IHeightRule.H_RULE_NAME.
 */
public enum ST_HeightRule 
{
	atLeast 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	exact 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	auto 
	{
		@Override
		public final int toWriteValue() { return 2; }
	};

	public abstract int toWriteValue();

	public static ST_HeightRule constant(String v) throws SAXException
	{
		// The third argument is auto, code 2, rather than the first constant.
		return SimpleType.valueOf(ST_HeightRule.class, v, auto);
	}
}
