/*
 * Maps drawing wrap types to codes that are not contiguous: none 0, square 1, tight 2, through 5
 * and topAndBottom 6. This enum leaves 3 and 4 unused.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

public enum ST_WrapType {
	/**
	 * topAndBottom is declared first yet writes the highest code, 6.
	 */
	topAndBottom 
	{
		@Override
		public final int toDrawingValue() { return 6; }
	},
	square
	{
		@Override
		public final int toDrawingValue() { return 1; }
	},
	none 
	{
		@Override
		public final int toDrawingValue() { return 0; }
	},
	tight 
	{
		@Override
		public final int toDrawingValue() { return 2; }
	},
	through 
	{
		@Override
		public final int toDrawingValue() { return 5; }
	};

	public abstract int toDrawingValue();
	
	public static ST_WrapType constant(String v) throws SAXException{
		return SimpleType.valueOf(ST_WrapType.class, v, null);
	}
}
