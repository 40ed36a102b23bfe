package com.tf.thinkdroid.pdf.pdf;

/**
 * An RGB colour with components in GfxColor's fixed point (65536 is 1.0).
 */
public final class GfxRGB {
	public int r;
	public int g;
	public int b;

	/**
	 * The no-argument form leaves every component at 0.
	 */
	GfxRGB() {
	}

	GfxRGB(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
