package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Kinds of document grid, coded as ISectionValue.GRIDTYPE_NAME.
 */
public enum ST_DocGrid 
{
	Default 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	lines 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	linesAndChars 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	snapToChars 
	{
		@Override
		public final int toWriteValue() { return 3; }
	};

	/**
	 * Codes 0 to 3 are explicit overrides, so the order of the constants does not set them.
	 */
	public abstract int toWriteValue();

	/** Java keywords cannot be constant names, so those constants carry their XML value here. */
	@Override
	public String toString()
	{
		// Only Default needs mapping back, since every other constant name already equals its XML
		// value.
		if (this == Default) return "default";
		return super.toString();
	}

	public static ST_DocGrid constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_DocGrid.class, v, Default);
	}
}
