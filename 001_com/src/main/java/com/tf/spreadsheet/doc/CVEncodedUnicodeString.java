/*
 * Extends a Unicode string with two int codes, an encoding and an encoding control, which are
 * fixed at construction and printed by toString beside the text.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.text.Strun;

/**
 * Unicode string with encoding and encoding control values.
 */
public class CVEncodedUnicodeString extends CVUnicodeString {

	/* Member */
	private int m_nEncoding = -1;

	private int m_nEncodingControl = -1;

	public CVEncodedUnicodeString(String text, Strun[] strun, int nEncoding, int nEncodingControl) {

		super(text, strun);

		m_nEncoding = nEncoding;
		m_nEncodingControl = nEncodingControl;
	}

	public final int getEncoding() {

		return m_nEncoding;

	}

	public final int getEncodingControl() {

		return m_nEncodingControl;

	}

	/**
	 * Accepts 0 through 3 inclusive, while isEncodingControlChar below allows the wider range 0
	 * through 9.
	 */
	public static boolean isEncodingChar(int nValue) {

		return nValue >= 0 && nValue <= 3;

	}

	public static boolean isEncodingControlChar(int nValue) {

		return nValue >= 0 && nValue <= 9;

	}

	/**
	 * FOR test
	 */
	public String toString() {

		return m_strText + " >> " + m_nEncoding + ", " + m_nEncodingControl;

	}

}
