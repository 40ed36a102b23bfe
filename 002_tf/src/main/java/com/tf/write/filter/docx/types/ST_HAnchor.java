package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * What a frame or a floating table is placed against horizontally: text 1, margin 2, page 3.
 */
public enum ST_HAnchor 
{
	/**
	 * Codes start at 1, not 0, so this type never writes 0.
	 */
	text 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	margin 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	page 
	{
		@Override
		public final int toWriteValue() { return 3; }
	};

	public abstract int toWriteValue();

	public static ST_HAnchor constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_HAnchor.class, v, text);
	}
}
