/*
 * Turns a drop-cap string into one of three constants through constant(), and each constant
 * returns its fixed integer from its own toWriteValue override.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Drop cap of a frame, coded as IFrameValue.DROP_CAP_NAMES.
 */
public enum ST_DropCap 
{
	none 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	drop 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	margin 
	{
		@Override
		public final int toWriteValue() { return 2; }
	};

	public abstract int toWriteValue();

	public static ST_DropCap constant(String v) throws SAXException
	{
		// none, code 0, is the constant passed as the third argument.
		return SimpleType.valueOf(ST_DropCap.class, v, none);
	}
}
