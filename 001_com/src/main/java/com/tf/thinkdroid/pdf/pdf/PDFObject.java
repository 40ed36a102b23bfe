/*
 * Holds a parsed value tagged by type: 1 stores an integer in intNum, 2 a float in floatNum. The
 * numeric getters convert whichever applies, and any other type reads floatNum.
 */
package com.tf.thinkdroid.pdf.pdf;

public final class PDFObject {
	public int type;
	public int intNum = 0;
	public float floatNum = 0.0F;
	public Object obj;

	final double doubleValue() {
		if (type == 1)
			return intNum;
		return floatNum;
	}

	final float floatValue() {
		if (type == 1)
			return intNum;
		return floatNum;
	}

	final int intValue() {
		if (type == 1)
			return intNum;
		return (int) floatNum;
	}

	final boolean isNumber() {
		return (type == 1) || (type == 2);
	}
}
