/*
 * Maps the thirteen table style override regions to write codes 0 through 12 in declaration order,
 * so wholeTable writes 0 and swCell writes 12. Attribute text is parsed into a constant through
 * SimpleType.valueOf.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * <b>ST_TblStyleOverrideType</b>
 * <p>
 * one of [ wholeTable | firstRow | lastRow | firstCol | lastCol | band1Vert | band2Vert | band1Horz | band2Horz | neCell | nwCell | seCell | swCell ]
 *
 */
public enum ST_TblStyleOverrideType 
{
	wholeTable 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	
	firstRow 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	
	lastRow 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	
	firstCol 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},
	
	lastCol 
	{
		@Override
		public final int toWriteValue() { return 4; }
	},
	
	band1Vert 
	{
		@Override
		public final int toWriteValue() { return 5; }
	},
	
	band2Vert 
	{
		@Override
		public final int toWriteValue() { return 6; }
	},
	
	band1Horz 
	{
		@Override
		public final int toWriteValue() { return 7; }
	},
	
	band2Horz 
	{
		@Override
		public final int toWriteValue() { return 8; }
	},
	
	neCell 
	{
		@Override
		public final int toWriteValue() { return 9; }
	},
	
	nwCell 
	{
		@Override
		public final int toWriteValue() { return 10; }
	},
	
	seCell 
	{
		@Override
		public final int toWriteValue() { return 11; }
	},
	
	swCell 
	{
		@Override
		public final int toWriteValue() { return 12; }
	};
	
	/**
	 * Each constant hardcodes its own code in its body, so a code stays fixed even if the
	 * constants are reordered. Each code currently equals the constant's ordinal().
	 */
	public abstract int toWriteValue();

	/**
	 * Passes null as the third argument to SimpleType.valueOf, so no constant is named as a
	 * fallback here.
	 */
	public static ST_TblStyleOverrideType constant(String v) throws SAXException 
	{
		return SimpleType.valueOf(ST_TblStyleOverrideType.class, v, null);
	}
}
