package com.tf.thinkdroid.pdf.java.rgl;

/**
 * The compressed data of a built-in rasterizer font, held as a string of byte values (one char
 * per byte).
 */
public class RgxFontArray {
	private final String data;

	public RgxFontArray(String data) {
		this.data = data;
	}

	/**
	 * Builds a new array on every call, one byte per char of data.
	 */
	public final byte[] getFont() {
		byte[] b = new byte[data.length()];
		for (int i = 0; i < b.length; ++i) {
			// The cast keeps the low 8 bits of each char, so chars 0x80 to 0xFF become negative
			// bytes.
			b[i] = (byte) data.charAt(i);
		}
		return b;
	}
}
