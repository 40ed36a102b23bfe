package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * The DropBarRec record specifies the gap width of drop bars. <br>
 */
public class DropBarRec extends Node{
	public final short getGapWidth() {
		return m_sGap;
	}

	/**
	 * The valid range 0 to 500 is not checked here.
	 */
	public final void setGapWidth(short newValue) {
		this.m_sGap = newValue;
	}
	
	
	/**
	 * Gap The distance between the groups of series, represented as a percentage of the width (thickness) of one 2-D series bar or one bar series slice of a 3-D bar chart.<br>
	 * Valid range of values is from 0 to 500.
	 */ 
	private short m_sGap;

	//-------------------------------------------------------------------------
	/**
	 * Clones this DropBarRec instance. <br>
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone() {
		DropBarRec newRec = new DropBarRec();
		newRec.m_sGap = this.m_sGap;
		return newRec;
	}	
}
