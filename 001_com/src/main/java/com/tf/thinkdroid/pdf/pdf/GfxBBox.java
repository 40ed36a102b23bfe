package com.tf.thinkdroid.pdf.pdf;

/**
 * A bounding box in user space, given by its corners.
 */
final class GfxBBox implements Cloneable {
	float xMin;
	float yMin;
	float xMax;
	float yMax;

	GfxBBox() {
	}

	GfxBBox(float xMin, float yMin, float xMax, float yMax) {
		this.xMin = xMin;
		this.yMin = yMin;
		this.xMax = xMax;
		this.yMax = yMax;
	}

	/**
	 * Copies the four corners into a new box, so later changes to the copy leave this box
	 * unchanged.
	 */
	public Object clone() {
		return new GfxBBox(xMin, yMin, xMax, yMax);
	}
}
