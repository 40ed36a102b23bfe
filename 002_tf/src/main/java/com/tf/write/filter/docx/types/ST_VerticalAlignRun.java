/*
 * Maps run vertical alignment to write codes baseline 0, superscript 1 and subscript 2. Text is
 * parsed through SimpleType.valueOf with baseline, the zero-code constant, as the third argument.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

public enum ST_VerticalAlignRun 
{
	baseline 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	superscript 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	subscript 
	{
		@Override
		public final int toWriteValue() { return 2; }
	};

	public abstract int toWriteValue();
	
	public static ST_VerticalAlignRun constant(String v) throws SAXException 
	{
		return SimpleType.valueOf(ST_VerticalAlignRun.class, v, ST_VerticalAlignRun.baseline);
	}
}
