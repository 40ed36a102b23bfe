/*
 * Maps vertical justification names to write codes top 0, center 1, bottom 2 and both 3.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

public enum ST_VerticalJc 
{
	top 
	{
		@Override
		public final int toWriteValue() 
		{
			return 0;
		}
	},
	center 
	{
		@Override
		public final int toWriteValue() 
		{
			return 1;
		}
	},
	/**
	 * both is declared before bottom but takes the higher code, 3, so the codes do not follow
	 * declaration order.
	 */
	both 
	{
		@Override
		public final int toWriteValue() 
		{
			return 3;
		}
	},
	bottom 
	{
		@Override
		public final int toWriteValue() 
		{
			return 2;
		}
	};

	public abstract int toWriteValue();
	
	public static ST_VerticalJc constant(String v) throws SAXException 
	{
		return SimpleType.valueOf(ST_VerticalJc.class, v, null);
	}
}
