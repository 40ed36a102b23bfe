package com.tf.thinkdroid.pdf.render;

/**
 * An integer width and height.
 */
public final class XYDimension {
	public int width;
	public int height;

	/**
	 * Both fields start at 0.
	 */
	public XYDimension() {
	}

	public XYDimension(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
