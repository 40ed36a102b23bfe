/*
 * Maps text wrapping modes to write codes 0 through 5 in declaration order, from auto at 0 to none
 * at 5. Text is parsed with SimpleType.valueOf and a null third argument.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * ST_Wrap (Wrapping)
 * 
 */

public enum ST_Wrap 
{
	auto 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	notBeside 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	around 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	tight 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},
	through 
	{
		@Override
		public final int toWriteValue() { return 4; }
	},
	/**
	 * none is declared last and writes 5, whereas in ST_TextEffect and ST_Underline none writes 0.
	 */
	none 
	{
		@Override
		public final int toWriteValue() { return 5; }
	};
	
	public abstract int toWriteValue();
	
	public static ST_Wrap constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_Wrap.class, v, null);
	}
}
