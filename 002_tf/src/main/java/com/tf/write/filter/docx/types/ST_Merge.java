package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Vertical merge of a cell: 1 restart, 2 continue.
 */
public enum ST_Merge 
{
	/**
	 * Codes start at 1, so this type never writes 0.
	 */
	restart 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	Continue 
	{
		@Override
		public final int toWriteValue() { return 2; }
	};

	public abstract int toWriteValue();

	/** Java keywords cannot be constant names, so those constants carry their XML value here. */
	@Override
	public String toString()
	{
		if (this == Continue) return "continue";
		return super.toString();
	}

	public static ST_Merge constant(String v) throws SAXException
	{
		// Continue, code 2, is passed to SimpleType here, not restart.
		return SimpleType.valueOf(ST_Merge.class, v, Continue);
	}
}
