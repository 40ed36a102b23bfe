/*
 * Keeps a series format option word and exposes three of its bits as booleans: 0x0001 smoothed
 * line, 0x0002 3D bubble and 0x0004 shadow. getOptionFlag and setOptionFlag read or replace the
 * whole word at once. clone copies the word into a new instance.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

public class SerFmtRec extends Node {

	// ------------------------------------------------
	// Member

	private short m_grbit;

	// ------------------------------------------------
	// Function

	public final short getOptionFlag() {
		return m_grbit;
	}

	public final void setOptionFlag(short grbit) {
		m_grbit = grbit;
	}

	public final boolean isSeriesSmoothedLine() {
		// Passes the mask and its bit position to CVDocChartMathUtils.isMaskValue. The position is
		// 0 here, and 1 and 2 for the 3D bubble and shadow bits.
		return CVDocChartMathUtils.isMaskValue(m_grbit, (short)0x0001, 0);
	}

	/**
	 * Sets or clears bit 0x0001 according to the argument.
	 */
	public final void setSeriesSmoothedLine(boolean bflag) {
		m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short)0x0001, bflag);
	}

	public final boolean isSeries3DBubble() {
		return CVDocChartMathUtils.isMaskValue(m_grbit, (short)0x0002, 1);
	}

	public final void setSeries3DBubble(boolean bflag) {
		m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short)0x0002, bflag);
	}

	public final boolean isShadowExist() {
		return CVDocChartMathUtils.isMaskValue(m_grbit, (short)0x0004, 2);
	}

	/**
	 * Sets or clears bit 0x0004 according to the argument.
	 */
	public final void setShadowExist(boolean bflag) {
		m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short)0x0004, bflag);
	}

	public Object clone() {
		SerFmtRec rec = new SerFmtRec();

		rec.m_grbit = m_grbit;

		return rec;
	}

}
