/*
 * Maps an emphasis-mark string to one of five constants through constant(), and each constant then
 * yields its fixed integer from its own toWriteValue override.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Emphasis marks, coded as IEmphasisValue.EMPHASIS_NAME.
 */
public enum ST_Em 
{
	none 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	dot 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	comma 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	circle 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},
	underDot 
	{
		@Override
		public final int toWriteValue() { return 4; }
	};

	/**
	 * Values run from 0 to 4 in declaration order; for example, circle gives 3.
	 */
	public abstract int toWriteValue();

	public static ST_Em constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_Em.class, v, none);
	}
}
