/*
 * Holds calculation settings as flag bits packed into one int, set and cleared with masks through
 * applyBoolToInt, plus a last-accessed time.
 */
package com.tf.spreadsheet.doc;

import java.util.Date;

public class AOptions {

	protected int m_nCalculation = 11535937;
	
	private Date Accessed;

	public final boolean is1904Date() {

		return (m_nCalculation & 0x01000000) == 0x01000000;
	}

	public final void set1904Date(boolean b) {

		m_nCalculation = applyBoolToInt(b, m_nCalculation, 0x01000000);
	}

	public final boolean isPrecisionAsDisplayed() {

		return (m_nCalculation & 0x00400000) == 0x00400000;
	}

	public final short getAutomaticRecalc() {

		// The low two bits of the settings.
		return (byte) (m_nCalculation & 3);
	}

	public final void setAccessedDate() {

		Accessed = new Date(System.currentTimeMillis());
	}

	public static int applyBoolToInt(boolean b, int src, int nMask) {

		// For example, src 0b0101, mask 0b0100 and b false give 0b0001.
		return b ? (src | nMask) : (src & ~nMask);
	}

	public final void setPrecisionAsDisplayed(boolean b) {

		m_nCalculation = applyBoolToInt(b, m_nCalculation, 0x00400000);
	}
}
