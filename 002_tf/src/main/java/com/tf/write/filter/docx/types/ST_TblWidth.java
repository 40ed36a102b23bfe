/*
 * Maps table width units to write codes nil 0, pct 1, dxa 2 and auto 3, so code order differs from
 * declaration order.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * ST_TblWidth (Table Width Units)
 * 
 */
public enum ST_TblWidth 
{
	auto 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},
	dxa 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	nil 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	pct 
	{
		@Override
		public final int toWriteValue() { return 1; }
	};

	public abstract int toWriteValue();
	
	/**
	 * Passes dxa as the third argument to SimpleType.valueOf, where ST_TextAlignment and others
	 * pass null.
	 */
	public static ST_TblWidth constant(String v) throws SAXException 
	{
		return SimpleType.valueOf(ST_TblWidth.class, v, dxa);
	}
}
