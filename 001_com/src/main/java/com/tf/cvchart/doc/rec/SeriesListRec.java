package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * SeriesList Record
 */
public class SeriesListRec extends Node {

	/**
	 * Number of series
	 */
	private short m_sSeriesCount;
	private short[] m_nSeriesList;

	public final short getSeriesCount() {
		return m_sSeriesCount;
	}

	/**
	 * Sets only the count, which can then differ from the array length.
	 */
	public final void setSeriesCount(short sCount) {
		m_sSeriesCount = sCount;
	}

	public final short[] getSeriesListArray() {
		return m_nSeriesList;
	}

	/**
	 * Keeps the count in step with the array, so a null array gives a count of 0; the array is
	 * stored, not copied.
	 */
	public final void setSeriesListArray(short[] pList) {
		m_nSeriesList = pList;
		m_sSeriesCount = (short)((pList == null) ? 0 : pList.length);
	}

	// ------------------------------------------------
	// Function

	public Object clone() {
		// The copy's array is sized by the count and filled with as many source entries as fit.
		SeriesListRec list = new SeriesListRec();

		list.m_sSeriesCount = m_sSeriesCount;
		list.m_nSeriesList = new short[m_sSeriesCount];
		if (m_nSeriesList != null) {
			System.arraycopy(m_nSeriesList, 0, list.m_nSeriesList, 0,
					Math.min(m_nSeriesList.length, list.m_nSeriesList.length));
		}

		return list;
	}
}
