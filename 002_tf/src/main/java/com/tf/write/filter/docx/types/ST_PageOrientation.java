/*
 * Maps an orientation string to one of two constants, each returning its integer from a
 * toWriteValue override.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Page orientation: 0 portrait, 1 landscape.
 */
public enum ST_PageOrientation 
{
	portrait 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	landscape 
	{
		@Override
		public final int toWriteValue() { return 1; }
	};

	public abstract int toWriteValue();

	public static ST_PageOrientation constant(String v) throws SAXException
	{
		// portrait is the third argument to SimpleType.valueOf.
		return SimpleType.valueOf(ST_PageOrientation.class, v, portrait);
	}
}
