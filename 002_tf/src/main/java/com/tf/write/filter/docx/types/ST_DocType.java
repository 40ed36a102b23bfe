/*
 * Turns a document-type string into one of three constants through constant(), and each constant
 * then gives its fixed integer from its own toWriteValue override.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Kinds of document, coded as IDocPrValue.DOC_TYPE_STR.
 */
public enum ST_DocType 
{
	notSpecified 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	letter 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	eMail 
	{
		@Override
		public final int toWriteValue() { return 2; }
	};

	public abstract int toWriteValue();

	public static ST_DocType constant(String v) throws SAXException
	{
		// notSpecified, the code-0 constant, is handed to SimpleType.valueOf as the third
		// argument.
		return SimpleType.valueOf(ST_DocType.class, v, notSpecified);
	}
}
