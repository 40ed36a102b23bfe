/*
 * Maps animated text effect names to write codes. none writes 0, and the six effects write 1
 * through 6 in declaration order.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

public enum ST_TextEffect 
{
	blinkBackground 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	lights 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	antsBlack 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},
	antsRed 
	{
		@Override
		public final int toWriteValue() { return 4; }
	},
	shimmer 
	{
		@Override
		public final int toWriteValue() { return 5; }
	},
	sparkle 
	{
		@Override
		public final int toWriteValue() { return 6; }
	},
	/**
	 * none is declared last but returns 0, so its code differs from its ordinal, which is 6.
	 */
	none 
	{
		@Override
		public final int toWriteValue() { return 0; }
	};

	public abstract int toWriteValue();
	
	/**
	 * Passes none, the constant that writes 0, as the third argument to SimpleType.valueOf.
	 */
	public static ST_TextEffect constant(String v) throws SAXException 
	{
		return SimpleType.valueOf(ST_TextEffect.class, v, ST_TextEffect.none);
	}
}
