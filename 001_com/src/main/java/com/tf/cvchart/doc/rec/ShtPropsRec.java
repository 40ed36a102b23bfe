package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * SHTPROPS Record
 */
public class ShtPropsRec extends Node {

	/**
	 * option flags
	 */
	private short m_grbit;
	/**
	 * empty cell plotting type
	 */
	private byte m_btEmptyCellType;

	/**
	 * A new record has bits 0x0002 and 0x0004 set, so m_grbit starts as 0x0006. Clone builds a new
	 * record and then overwrites these bits.
	 */
	public ShtPropsRec() {
		setVisibleCellOnly(true);
		setNotResizable(true);
	}

	public final short getOptionFlag() {
		return m_grbit;
	}

	public final void setOptionFlag(short flag) {
		m_grbit = flag;
	}

	public final byte getEmptyCellType() {
		return m_btEmptyCellType;
	}

	public final void setEmptyCellType(byte flag) {
		m_btEmptyCellType = flag;
	}

	/**
	 * Set chart type is changed manually or not (default: false)
	 */
	public final void setChartTypeChangedManually(boolean changeFlag) {
		m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short)0x0001, changeFlag);
	}

	/**
	 * Set whether only visible cells are plotted
	 */
	public final void setVisibleCellOnly(boolean visibleFlag) {
		m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short)0x0002, visibleFlag);
	}

	/**
	 * Set resizable flag
	 */
	public final void setNotResizable(boolean resize) {
		m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short)0x0004, resize);
	}

	/**
	 * Set the manual plot area flag
	 */
	public final void setPlotAreaManual(boolean resize) {
		m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short)0x0008, resize);
	}

	/**
	 * Tests bit 0x0010; the last argument, 4, is that bit's position.
	 */
	public final boolean isAlwaysPlotAreaAuto() {
		return CVDocChartMathUtils.isMaskValue(m_grbit, (short)0x0010, 4);
	}

	/**
	 * Sets or clears bit 0x0010 according to the value passed.
	 */
	public final void setAlwaysPlotAreaAuto(boolean flag) {
		m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short)0x0010, flag);
	}

	public Object clone() {
		ShtPropsRec rec = new ShtPropsRec();
		rec.m_grbit = m_grbit;
		rec.m_btEmptyCellType = m_btEmptyCellType;
		return rec;
	}
}
