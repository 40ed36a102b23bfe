/*
 * Holds one short series index with a getter and setter, and no range check on set. clone copies
 * the index into a new instance.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * SerParent Record
 */
public class SerParentRec extends Node {

	/**
	 * parent item
	 */
	private short m_sSeriesIndex;

	public final short getSeriesIndex() {
		return m_sSeriesIndex;
	}

	public final void setSeriesIndex(short sParentName) {
		m_sSeriesIndex = sParentName;
	}

	public Object clone() {
		SerParentRec ser = new SerParentRec();

		ser.m_sSeriesIndex = m_sSeriesIndex;

		return ser;
	}
}
