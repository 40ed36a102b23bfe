/*
 * Holds a float rectangle by four public, mutable edges; JDC scales one as the frame only when
 * width and height are positive.
 */
package com.tf.common.imageutil.mf.data;

/**
 * A float rectangle given by its edges.
 */
public final class MFRectF {

	public float left;
	public float top;
	public float right;
	public float bottom;

	public MFRectF() { }

	public MFRectF(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Edges are not reordered: left 10, right 4 gives width -6.
	 */
	public final float width() {
		return right - left;
	}

	public final float height() {
		return bottom - top;
	}

	@Override
	public final String toString() {
		return "RectF(" + left + ", " + top + ", " + right + ", " + bottom + ")";
	}
}
