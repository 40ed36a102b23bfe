/*
 * Holds a width and height as public ints; the getters widen them to double, so JDC divides them
 * without integer truncation.
 */
package com.tf.common.imageutil.mf.data;

/**
 * A width and height pair.
 */
public final class Dim {

	public int width;
	public int height;

	public Dim(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final double getWidth() {
		return width;
	}

	public final double getHeight() {
		return height;
	}

	@Override
	public final String toString() {
		return "Dim(" + width + ", " + height + ")";
	}
}
