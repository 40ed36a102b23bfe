/*
 * Maps DrawingML vertical anchor bases to drawing codes, from margin at 0 to line at 3 in
 * declaration order. It exposes toDrawingValue rather than toWriteValue.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * ST_VerticalAnchor (DrawingML Vertical Alignment)
 * 
 */
public enum ST_VerticalAnchor 
{
	margin 
	{
		@Override
		public final int toDrawingValue() { return 0; }
	},
	page 
	{
		@Override
		public final int toDrawingValue() { return 1; }
	},
	text 
	{
		@Override
		public final int toDrawingValue() { return 2; }
	},
	line 
	{
		@Override
		public final int toDrawingValue() { return 3; }
	},
	;

	public abstract int toDrawingValue();
	
	/**
	 * Passes page, which has code 1, as the third argument to SimpleType.valueOf.
	 */
	public static ST_VerticalAnchor constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_VerticalAnchor.class, v, ST_VerticalAnchor.page);
	}
}
