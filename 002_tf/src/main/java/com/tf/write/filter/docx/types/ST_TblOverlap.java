/*
 * Maps the table overlap values to write codes, never to 1 and overlap to 0, and parses text
 * through SimpleType.valueOf with never as the third argument.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * ST_TblOverlap (Table Overlap Definition)
 * 
 */

public enum ST_TblOverlap 
{
	never 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	overlap 
	{
		@Override
		public final int toWriteValue() { return 0; }
	};

	public abstract int toWriteValue();
	
	public static ST_TblOverlap constant(String v) throws SAXException 
	{
		return SimpleType.valueOf(ST_TblOverlap.class, v, ST_TblOverlap.never);
	}
}
