package com.tf.common.imageutil.mf.data;

/**
 * An integer rectangle given by its edges; the right and bottom edges are not part of the width.
 */
public final class MFRect {

	public int left;
	public int top;
	public int right;
	public int bottom;

	public MFRect() { }

	public MFRect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Plain difference of the edges with no normalising: Rect(10, 0, 4, 0) gives a width of -6.
	 */
	public final int width() {
		return right - left;
	}

	public final int height() {
		return bottom - top;
	}

	@Override
	public final String toString() {
		return "Rect(" + left + ", " + top + ", " + right + ", " + bottom + ")";
	}
}
