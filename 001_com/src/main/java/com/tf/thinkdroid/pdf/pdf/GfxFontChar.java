package com.tf.thinkdroid.pdf.pdf;

/**
 * One character decoded from a string by GfxFont.getNextChar: its code and byte count, its
 * Unicode mapping, its advance and its origin (for vertical writing).
 */
final class GfxFontChar {
	int code;
	int n;
	/**
	 * Holds up to eight Unicode values for one code; the first uLen are in use.
	 */
	int[] u = new int[8];
	int uLen;
	float dx;
	float dy;
	float originX;
	float originY;
}
