/*
 * Holds a series text string together with a text ID and a byte-sized length. Both constructors
 * start the ID at 0. The String constructor and setText record the length, while getTextLength and
 * clone recompute it from the text itself.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class SeriesTextRec extends Node {

	/**
	 * id of text
	 */
	private short m_sTextID;
	/**
	 * length of string text
	 */
	private byte m_btTextLength;
	/**
	 * string of text
	 */
	private String m_strText;

	public SeriesTextRec() {
		m_sTextID = 0x0000;
	}

	public SeriesTextRec(String strText) {
		m_sTextID = 0x0000;
		// A null argument throws NullPointerException here. Lengths above 127 wrap when cast to
		// byte, so a 200-character string stores -56.
		m_btTextLength = (byte)strText.length();
		m_strText = new String(strText);
	}

	public final short getTextID() {
		return m_sTextID;
	}

	public final void setTextID(short sTextID) {
		m_sTextID = sTextID;
	}

	public final byte getTextLength() {
		// Recomputed from the text on each call. Null text gives 0, and long text wraps the same
		// way as in the constructor.
		return (byte) ((m_strText != null) ? m_strText.length() : 0);
	}

	public final void setTextLength(byte btTextLength) {
		m_btTextLength = btTextLength;
	}

	/**
	 * @return string
	 */
	public final String getText() {
		return m_strText;
	}

	public final void setText(String strText) {
		m_strText = strText;
		// A null argument throws NullPointerException on this line, after the text field has
		// already been set to null.
		m_btTextLength = (byte)strText.length();
	}

	// ------------------------------------------------
	// Function

	public Object clone() {
		SeriesTextRec text = new SeriesTextRec();

		text.m_sTextID = m_sTextID;
		text.m_btTextLength = (byte)((m_strText != null) ? m_strText.length() : 0);
		text.m_strText = (m_strText != null) ? new String(m_strText) : null;

		return text;
	}
}
