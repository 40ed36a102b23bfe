/*
 * Maps vertical text alignment names to write codes 0 to 4 in declaration order, from top at 0 to
 * auto at 4. Attribute text is parsed through SimpleType.valueOf.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * ST_TextAlignment (Text Vertical Alignment Type)
 * 
 */
public enum ST_TextAlignment 
{
	top 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	center 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	baseline 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	bottom 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},
	auto 
	{
		@Override
		public final int toWriteValue() { return 4; }
	};

	public abstract int toWriteValue();
	
	/**
	 * Passes null as the third argument, so no fallback constant is supplied to SimpleType.valueOf
	 * for this type.
	 */
	public static ST_TextAlignment constant(String v) throws SAXException 
	{
		return SimpleType.valueOf(ST_TextAlignment.class, v, null);
	}
}
