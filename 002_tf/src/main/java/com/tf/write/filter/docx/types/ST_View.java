/*
 * Maps document view names to write codes 0 through 5 in declaration order, from none at 0 to web
 * at 5. Text is parsed through SimpleType.valueOf with null as the third argument.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * ST_View (Document Views)
 * 
 */
public enum ST_View 
{
	none 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	print 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	outline 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	masterPages 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},
	normal 
	{
		@Override
		public final int toWriteValue() { return 4; }
	},
	web 
	{
		@Override
		public final int toWriteValue() { return 5; }
	};

	/**
	 * Each constant hardcodes its code, so the codes here equal the ordinals only because the
	 * constants are declared in code order.
	 */
	public abstract int toWriteValue();
	
	public static ST_View constant(String v) throws SAXException 
	{
		return SimpleType.valueOf(ST_View.class, v, null);
	}
}
