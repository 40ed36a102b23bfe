/*
 * Maps a list-definition kind string to one of three constants, each returning its fixed integer
 * from toWriteValue.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Kinds of list definition.
 */
public enum ST_MultiLevelType 
{
	singleLevel 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	multilevel 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	/**
	 * hybridMultilevel is 2; the codes follow declaration order starting from 0.
	 */
	hybridMultilevel 
	{
		@Override
		public final int toWriteValue() { return 2; }
	};

	public abstract int toWriteValue();

	public static ST_MultiLevelType constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_MultiLevelType.class, v, singleLevel);
	}
}
