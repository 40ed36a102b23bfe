/*
 * Maps the wrap sides both, left, right and largest to drawing codes 0 to 3 in declaration order.
 * Text is parsed with SimpleType.valueOf and a null third argument.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

public enum ST_WrapSide {
	both 
	{
		@Override
		public final int toDrawingValue() { return 0; }
	},
	left 
	{
		@Override
		public final int toDrawingValue() { return 1; }
	},
	right 
	{
		@Override
		public final int toDrawingValue() { return 2; }
	},
	largest 
	{
		@Override
		public final int toDrawingValue() { return 3; }
	};

	public abstract int toDrawingValue();
	
	public static ST_WrapSide constant(String v) throws SAXException{
		return SimpleType.valueOf(ST_WrapSide.class, v, null);
	}
}
