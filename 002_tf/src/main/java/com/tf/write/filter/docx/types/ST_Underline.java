/*
 * Maps underline patterns to write codes: none writes 0, words 1, single 2, and Double through
 * wavyDouble write 3 to 17 in declaration order. Parsing uses SimpleType.valueOf with single as
 * the third argument. toString gives the lowercase name "double" for the Double constant.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * ST_Underline (Underline Patterns)
 * 
 */
public enum ST_Underline 
{
	/**
	 * single is declared first but writes 2, while words writes 1, so at the start the codes do
	 * not follow declaration order.
	 */
	single 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	words 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	Double 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},	
	thick 
	{
		@Override
		public final int toWriteValue() { return 4; }
	},
	dotted 
	{
		@Override
		public final int toWriteValue() { return 5; }
	},
	dottedHeavy 
	{
		@Override
		public final int toWriteValue() { return 6; }
	},
	dash 
	{
		@Override
		public final int toWriteValue() { return 7; }
	},
	dashedHeavy 
	{
		@Override
		public final int toWriteValue() { return 8; }
	},
	dashLong 
	{
		@Override
		public final int toWriteValue() { return 9; }
	},
	dashLongHeavy 
	{
		@Override
		public final int toWriteValue() { return 10; }
	},
	dotDash 
	{
		@Override
		public final int toWriteValue() { return 11; }
	},
	dashDotHeavy 
	{
		@Override
		public final int toWriteValue() { return 12; }
	},
	dotDotDash 
	{
		@Override
		public final int toWriteValue() { return 13; }
	},
	dashDotDotHeavy 
	{
		@Override
		public final int toWriteValue() { return 14; }
	},
	wave 
	{
		@Override
		public final int toWriteValue() { return 15; }
	},
	wavyHeavy 
	{
		@Override
		public final int toWriteValue() { return 16; }
	},
	wavyDouble 
	{
		@Override
		public final int toWriteValue() { return 17; }
	},
	none 
	{
		@Override
		public final int toWriteValue() { return 0; }
	};
	
	public abstract int toWriteValue();
	
	/**
	 * Passes single, which writes 2, as the third argument to SimpleType.valueOf.
	 */
	public static ST_Underline constant(String v) throws SAXException 
	{
		return SimpleType.valueOf(ST_Underline.class, v, ST_Underline.single);
	}

	// "double" is a Java keyword, so the constant is named Double
	@Override
	public String toString() 
	{
		// Every other constant keeps the Enum name, so Double is the only constant whose toString
		// differs from name().
		return this == Double ? "double" : super.toString();
	}
}
