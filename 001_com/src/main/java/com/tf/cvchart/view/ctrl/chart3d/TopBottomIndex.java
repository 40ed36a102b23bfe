package com.tf.cvchart.view.ctrl.chart3d;

public final class TopBottomIndex {

	public int m_topIndex;
	public int m_bottomIndex;
	public byte m_topSharpenType = -1, m_bottomSharpenType = -1;

	/**
	 * constructor
	 */
	public TopBottomIndex() {
		// A value of -1 marks an index that is not yet set. The sharpen types also start at -1.
		m_topIndex = m_bottomIndex = -1;
	}

	/**
	 * constructor
	 *
	 * @param top top index
	 * @param bottom bottom index
	 */
	public TopBottomIndex(int top, int bottom) {
		this.m_topIndex = top;
		this.m_bottomIndex = bottom;
	}
}
