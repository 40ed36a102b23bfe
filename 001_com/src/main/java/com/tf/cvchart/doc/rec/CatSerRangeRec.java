package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * The optional CatSerRangeRec record specifies the following properties: 
 * <li>X-Axis intersection</li>
 * <li>Category label frequency</li>
 * <li>Category tick mark frequency</li>
 * <li>Display tick marks between categories</li>
 * <li>Display Y-axis at the minimum or maximum category</li>
 * <li>Reverse the order of categories</li>
 */
public class CatSerRangeRec extends Node
{ 
	/**
	 * constructor.
	 */
	public CatSerRangeRec() {
		// The boolean argument is ignored. This gives the defaults cross point 0, label and tick
		// frequency 1, and all flags false.
		this(false);
	}
	
	private CatSerRangeRec(boolean isSwitchCrossType) {
		this((short)0,(short)1,(short)1,false,false,false);
	}
	
	/** constructor */
	public CatSerRangeRec(short catCross, short catLabel, 
			short catMark, boolean crossType, boolean bMaxCross, boolean bReverse)
	{
		this.catCross = catCross;
		this.catLabel = catLabel;
		this.catMark = catMark;
		this.crossType = crossType;
		this.maxCross = bMaxCross;
		this.isReverse = bReverse;
	}

	public final short getCrossPoint() 
	{
		return catCross;
	}

	public final void setCrossPoint(short catCross)
	{
		this.catCross = catCross;
	}

	public final short getLabelFrequency()
	{
		return this.catLabel;
	}

	public final void setLabelFrequency(short catLabel)
	{
		this.catLabel = catLabel;
	}

	public final short getTickFrequency()
	{
		return this.catMark;
	}

	public final void setTickFrequency(short catMark)
	{
		this.catMark = catMark;
	}

	/**
	 * Packs the three flags into a grbit. Bit 0 is crossType, bit 1 is maxCross and bit 2 is
	 * isReverse, so crossType plus isReverse gives 0x0005.
	 */
	public final short getOptionFlag()
	{
		short grbit = 0;
		grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 1, this.crossType);
		grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 2, this.maxCross);
		grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 4, this.isReverse);
		return grbit; 
	}	
	
	/**
	 * Unpacks bits 0 to 2 only; any other bits in grbit are dropped. For the same three bits, this
	 * is the inverse of getOptionFlag.
	 */
	public final void setOptionFlag(short grbit) 
	{
		// The last argument of isMaskValue is the bit position matching the mask: 1 is bit 0, 2 is
		// bit 1 and 4 is bit 2.
		this.crossType = CVDocChartMathUtils.isMaskValue(grbit, (short) 1, 0);
		this.maxCross = CVDocChartMathUtils.isMaskValue(grbit, (short) 2, 1);
		this.isReverse = CVDocChartMathUtils.isMaskValue(grbit, (short) 4, 2);
	}
	
	public final boolean isCrossBetween() {
		return crossType;
	}

	public final void setCrossBetween(boolean bCrossBetween) {
		this.crossType = bCrossBetween;
	}

	public final boolean isCrossedAtMaximum() {
		return maxCross;
	}

	public final void setMaxCross(boolean bMaxCross) {
		this.maxCross = bMaxCross;
	}

	public final boolean isReverseCategory() {
		return isReverse;
	}

	public final void setReverseCategory(boolean bReverse) {
		this.isReverse = bReverse;
	}

	private short catCross;		// The number of the category(if any) where the value axis crosses. The default is 0.
	private short catLabel;		// The frequency that labels are displayed, measured in number of displayed categories.  A value of 1 specifies that every
								// label is displayed.  A value of 2 specifies that every second label is displayed, and so forth.  The default is 1.
	private short catMark;		// The frequency that ticks are displayed, measured in number of displayed categories.  A value of 1 specifies that every
								// tick is displayed. A value of 2 specifies that every second tick is displayed, and so forth.  The default is 1.
	private boolean crossType;	// 0001H  the value axis crosses between categories. default is 0
	private boolean maxCross;		// 0002H  the value axis crosses at the maximum category. default is 0
	private boolean isReverse; 	// 0004H  reverse the order of categories on the category axis. default is 0
	
	//-------------------------------------------------------------------------
	/**
	 * Clones this CatSerRangeRec instance. <br>
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone() {
		// Every field is a primitive, so the full constructor gives an independent copy.
		CatSerRangeRec newRec = new CatSerRangeRec(this.catCross,
				this.catLabel,
				this.catMark,
				this.crossType,
				this.maxCross,
				this.isReverse);
		return newRec;
	}	
}
