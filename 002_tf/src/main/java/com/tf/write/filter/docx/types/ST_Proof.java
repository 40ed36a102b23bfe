package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Spelling or grammar state; the write value is true when the text is checked (clean).
 */
public enum ST_Proof 
{
	clean 
	{
		@Override
		public final boolean toWriteValue() { return true; }
	},
	dirty 
	{
		@Override
		public final boolean toWriteValue() { return false; }
	};

	public abstract boolean toWriteValue();

	public static ST_Proof constant(String v) throws SAXException
	{
		// clean, which writes true, is the constant passed here. Only dirty writes false.
		return SimpleType.valueOf(ST_Proof.class, v, clean);
	}
}
