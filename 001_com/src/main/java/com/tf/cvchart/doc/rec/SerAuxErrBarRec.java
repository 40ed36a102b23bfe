/*
 * Holds the settings of a series error bar: type and value-source codes, whether the ends are
 * T-shaped, a numeric value and a custom number. Each has a plain getter and setter. clone copies
 * all five into a new instance, and since all are primitives the copy shares no state with the
 * original.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class SerAuxErrBarRec extends Node {

	/**
	 * error bar type
	 */
	private byte m_btType;
	/**
	 * error bar value source
	 */
	private byte m_btValueSource;
	/**
	 * use t-shaped end or not
	 */
	private boolean m_bIsTshaped;
	/**
	 * number of error bar value
	 */
	private double m_dValueNumber;
	/**
	 * custom error bar number
	 */
	private short m_sCustom;

	public final byte getErrorBarType() {
		return m_btType;
	}

	public final void setErrorBarType(byte btType) {
		m_btType = btType;
	}

	public final byte getValueSource() {
		return m_btValueSource;
	}

	public final void setValueSource(byte btValueSource) {
		m_btValueSource = btValueSource;
	}

	public final boolean isTShaped() {
		return m_bIsTshaped;
	}

	public final void setTShaped(boolean bIsTshaped) {
		m_bIsTshaped = bIsTshaped;
	}

	/**
	 * Returned as stored; no range is checked on set, so negative or NaN values pass through
	 * unchanged.
	 */
	public final double getValueNumber() {
		return m_dValueNumber;
	}

	public final void setValueNumber(double dValueNumber) {
		m_dValueNumber = dValueNumber;
	}

	public final short getCustomNumber() {
		return m_sCustom;
	}

	public final void setCustomNumber(short sCustom) {
		m_sCustom = sCustom;
	}

	public Object clone() {
		SerAuxErrBarRec serr = new SerAuxErrBarRec();

		serr.m_btType = m_btType;
		serr.m_btValueSource = m_btValueSource;
		serr.m_bIsTshaped = m_bIsTshaped;
		serr.m_dValueNumber = m_dValueNumber;
		serr.m_sCustom = m_sCustom;

		return serr;
	}
}
