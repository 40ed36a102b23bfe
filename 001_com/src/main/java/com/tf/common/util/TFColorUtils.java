package com.tf.common.util;

/**
 * Helpers on colours held as ARGB ints.
 */
public final class TFColorUtils {

	private TFColorUtils() {
	}

	/**
	 * The colour with red, green and blue each lowered by the fraction (0.2 makes them 80%); alpha
	 * is kept.
	 */
	public static int darker(int color, float fraction) {
		float factor = 1f - fraction;
		// >>> and the mask give alpha 0 to 255 even when the int is negative, as 0xFF336699 is.
		int a = (color >>> 24) & 0xFF;
		// The cast truncates: 153 * 0.8 = 122.4 gives 122. Math.max keeps a fraction above 1 from
		// making a channel negative.
		int r = (int) (((color >> 16) & 0xFF) * factor);
		int g = (int) (((color >> 8) & 0xFF) * factor);
		int b = (int) ((color & 0xFF) * factor);
		return (a << 24) | (Math.max(r, 0) << 16) | (Math.max(g, 0) << 8) | Math.max(b, 0);
	}

	/**
	 * How grey the colour is on a scale from 0 (white) to 1 (black): one minus its luma
	 * (0.299 R + 0.587 G + 0.114 B) over 255; alpha is ignored.
	 */
	public static double RGB2GrayscalePercent(int color) {
		int r = (color >> 16) & 0xFF;
		int g = (color >> 8) & 0xFF;
		int b = color & 0xFF;
		// White gives 0, black 1, pure red 1 - 0.299 = 0.701.
		return 1.0 - (0.299 * r + 0.587 * g + 0.114 * b) / 255.0;
	}

	/**
	 * Hue, saturation and lightness of the colour, each from 0 to 1; alpha is ignored.
	 */
	public static float[] RGB2HSL(int color) {
		float r = ((color >> 16) & 0xFF) / 255f;
		float g = ((color >> 8) & 0xFF) / 255f;
		float b = (color & 0xFF) / 255f;
		float max = Math.max(r, Math.max(g, b));
		float min = Math.min(r, Math.min(g, b));
		float l = (max + min) / 2f;
		float h = 0f;
		float s = 0f;
		float d = max - min;
		if (d > 0f) {
			s = l > 0.5f ? d / (2f - max - min) : d / (max + min);
			if (max == r)
				h = (g - b) / d + (g < b ? 6f : 0f);
			else if (max == g)
				h = (b - r) / d + 2f;
			else
				h = (r - g) / d + 4f;
			h /= 6f;
		}
		return new float[] { h, s, l };
	}

	/**
	 * The opaque colour of hue, saturation and lightness, each from 0 to 1.
	 */
	public static int HSL2RGB(float[] hsl) {
		float h = hsl[0];
		float s = hsl[1];
		float l = hsl[2];
		float r;
		float g;
		float b;
		if (s <= 0f) {
			r = g = b = l;
		} else {
			float q = l < 0.5f ? l * (1f + s) : l + s - l * s;
			float p = 2f * l - q;
			r = hueToRGB(p, q, h + 1f / 3f);
			g = hueToRGB(p, q, h);
			b = hueToRGB(p, q, h - 1f / 3f);
		}
		return 0xFF000000 | (toByte(r) << 16) | (toByte(g) << 8) | toByte(b);
	}

	private static float hueToRGB(float p, float q, float t) {
		// h plus or minus 1/3 can leave 0 to 1; it is wrapped back once.
		if (t < 0f)
			t += 1f;
		if (t > 1f)
			t -= 1f;
		if (t < 1f / 6f)
			return p + (q - p) * 6f * t;
		if (t < 1f / 2f)
			return q;
		if (t < 2f / 3f)
			return p + (q - p) * (2f / 3f - t) * 6f;
		return p;
	}

	private static int toByte(float v) {
		// Rounded, then clamped: 0.5 gives 127.5, which rounds to 128.
		return Math.max(0, Math.min(255, Math.round(v * 255f)));
	}
}
