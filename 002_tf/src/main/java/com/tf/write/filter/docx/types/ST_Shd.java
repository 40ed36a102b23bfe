/*
 * Maps a shading-pattern string to one of thirty-eight constants through constant(), and each
 * constant returns its own integer from toWriteValue. The integers are not in declaration order:
 * the patterns come first with codes from 100 to 112, then the percentages follow. As a result,
 * ordinal() and toWriteValue() differ for most constants.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Shading patterns; the write value is the shading code of IShadeValue (0 clear, 5 to 95 percent, 100 on patterns).
 */
public enum ST_Shd 
{
	/**
	 * nil and clear both give 0, so the code alone cannot tell which of the two was read.
	 */
	nil 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	clear 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	/**
	 * solid is 100, and the twelve striped and crossed patterns after it count up from 101 to 112
	 * in declaration order; for example, diagCross gives 106.
	 */
	solid 
	{
		@Override
		public final int toWriteValue() { return 100; }
	},
	horzStripe 
	{
		@Override
		public final int toWriteValue() { return 101; }
	},
	vertStripe 
	{
		@Override
		public final int toWriteValue() { return 102; }
	},
	reverseDiagStripe 
	{
		@Override
		public final int toWriteValue() { return 103; }
	},
	diagStripe 
	{
		@Override
		public final int toWriteValue() { return 104; }
	},
	horzCross 
	{
		@Override
		public final int toWriteValue() { return 105; }
	},
	diagCross 
	{
		@Override
		public final int toWriteValue() { return 106; }
	},
	thinHorzStripe 
	{
		@Override
		public final int toWriteValue() { return 107; }
	},
	thinVertStripe 
	{
		@Override
		public final int toWriteValue() { return 108; }
	},
	thinReverseDiagStripe 
	{
		@Override
		public final int toWriteValue() { return 109; }
	},
	thinDiagStripe 
	{
		@Override
		public final int toWriteValue() { return 110; }
	},
	thinHorzCross 
	{
		@Override
		public final int toWriteValue() { return 111; }
	},
	thinDiagCross 
	{
		@Override
		public final int toWriteValue() { return 112; }
	},
	/**
	 * Each pctN constant returns N itself; for example, pct37 gives 37 and pct87 gives 87. These
	 * codes range from 5 to 95 and never meet the pattern codes of 100 and up.
	 */
	pct5 
	{
		@Override
		public final int toWriteValue() { return 5; }
	},
	pct10 
	{
		@Override
		public final int toWriteValue() { return 10; }
	},
	pct12 
	{
		@Override
		public final int toWriteValue() { return 12; }
	},
	pct15 
	{
		@Override
		public final int toWriteValue() { return 15; }
	},
	pct20 
	{
		@Override
		public final int toWriteValue() { return 20; }
	},
	pct25 
	{
		@Override
		public final int toWriteValue() { return 25; }
	},
	pct30 
	{
		@Override
		public final int toWriteValue() { return 30; }
	},
	pct35 
	{
		@Override
		public final int toWriteValue() { return 35; }
	},
	pct37 
	{
		@Override
		public final int toWriteValue() { return 37; }
	},
	pct40 
	{
		@Override
		public final int toWriteValue() { return 40; }
	},
	pct45 
	{
		@Override
		public final int toWriteValue() { return 45; }
	},
	pct50 
	{
		@Override
		public final int toWriteValue() { return 50; }
	},
	pct55 
	{
		@Override
		public final int toWriteValue() { return 55; }
	},
	pct60 
	{
		@Override
		public final int toWriteValue() { return 60; }
	},
	pct62 
	{
		@Override
		public final int toWriteValue() { return 62; }
	},
	pct65 
	{
		@Override
		public final int toWriteValue() { return 65; }
	},
	pct70 
	{
		@Override
		public final int toWriteValue() { return 70; }
	},
	pct75 
	{
		@Override
		public final int toWriteValue() { return 75; }
	},
	pct80 
	{
		@Override
		public final int toWriteValue() { return 80; }
	},
	pct85 
	{
		@Override
		public final int toWriteValue() { return 85; }
	},
	pct87 
	{
		@Override
		public final int toWriteValue() { return 87; }
	},
	pct90 
	{
		@Override
		public final int toWriteValue() { return 90; }
	},
	pct95 
	{
		@Override
		public final int toWriteValue() { return 95; }
	};

	/**
	 * Every constant overrides this, so a new shading constant must state its own code; no code is
	 * derived from the name or the position.
	 */
	public abstract int toWriteValue();

	public static ST_Shd constant(String v) throws SAXException
	{
		// clear, not nil, is passed as the third argument, though both carry code 0.
		return SimpleType.valueOf(ST_Shd.class, v, clear);
	}
}
