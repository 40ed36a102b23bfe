/*
 * Holds a single short chart group index with a getter and setter. The setter accepts any value
 * without a range check, and clone copies the index into a new instance.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * SerToCrt Record
 */
public class SerToCrtRec extends Node {

	/**
	 * Chart group index
	 */
	private short m_sChartGroupIndex;

	public final short getChartGroupIndex() {
		return m_sChartGroupIndex;
	}

	public final void setChartGroupIndex(short sChartGroupIndex) {
		m_sChartGroupIndex = sChartGroupIndex;
	}

	// ------------------------------------------------
	// Function

	public Object clone() {
		SerToCrtRec ser1 = new SerToCrtRec();

		ser1.m_sChartGroupIndex = m_sChartGroupIndex;

		return ser1;
	}
}
