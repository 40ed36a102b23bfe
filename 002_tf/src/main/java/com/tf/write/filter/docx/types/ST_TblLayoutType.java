/*
 * Maps the table layout types to write codes, fixed to 1 and autofit to 0, and parses attribute
 * text into a constant through SimpleType.valueOf.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * ST_TblLayoutType (Table Layout Type)
 * 
 */

public enum ST_TblLayoutType 
{
	fixed 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	autofit 
	{
		@Override
		public final int toWriteValue() { return 0; }
	};
	
	public abstract int toWriteValue();
	
	/**
	 * Passes autofit, the zero-code constant, as the third argument to SimpleType.valueOf.
	 */
	public static ST_TblLayoutType constant(String v) throws SAXException 
	{
		return SimpleType.valueOf(ST_TblLayoutType.class, v, ST_TblLayoutType.autofit);
	}
}
