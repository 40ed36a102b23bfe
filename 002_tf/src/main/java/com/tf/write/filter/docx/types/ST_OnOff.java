package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * An on/off value: "on", "true" and "1" are on, "off", "false" and "0" are off. A missing value is
 * on, as the element alone switches a property on.
 */
public enum ST_OnOff 
{
	on 
	{
		@Override
		public final boolean toWriteValue() { return true; }
	},
	off 
	{
		@Override
		public final boolean toWriteValue() { return false; }
	},
	True 
	{
		@Override
		public final boolean toWriteValue() { return true; }
	},
	False 
	{
		@Override
		public final boolean toWriteValue() { return false; }
	};

	/**
	 * on and True both give true, and off and False both give false, so which spelling was read is
	 * lost.
	 */
	public abstract boolean toWriteValue();

	/** Java keywords cannot be constant names, so those constants carry their XML value here. */
	@Override
	public String toString()
	{
		if (this == True) return "true";
		if (this == False) return "false";
		return super.toString();
	}

	public static ST_OnOff constant(String v) throws SAXException
	{
		// Digits are checked first because "1" and "0" cannot be constant names. Any other text
		// goes to SimpleType.
		if ("1".equals(v)) {
			return on;
		}
		if ("0".equals(v)) {
			return off;
		}
		return SimpleType.valueOf(ST_OnOff.class, v, on);
	}
}
