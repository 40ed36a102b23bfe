/*
 * Supplies a final RgxFontArray subclass whose only constructor passes an empty string to its
 * parent.
 */
package com.tf.thinkdroid.pdf.java.font;

public final class EmptyRgxFontArray2 extends RgxFontArray {
	/** Default constructor. */
	public EmptyRgxFontArray2() {
		super("");
	}
}
