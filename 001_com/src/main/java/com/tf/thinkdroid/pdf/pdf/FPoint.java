package com.tf.thinkdroid.pdf.pdf;

/**
 * A point with float coordinates.
 */
final class FPoint {
	float x;
	float y;

	/**
	 * A plain holder; callers read and write x and y directly.
	 */
	FPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
