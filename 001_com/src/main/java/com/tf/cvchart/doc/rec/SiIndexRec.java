/*
 * Holds an int series index with no accessors. clone copies it into a new instance.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class SiIndexRec extends Node {

	private int m_nSeriesIndex;

	// ------------------------------------------------
	// Function

	public Object clone() {
		SiIndexRec si = new SiIndexRec();

		si.m_nSeriesIndex = m_nSeriesIndex;

		return si;
	}
}
