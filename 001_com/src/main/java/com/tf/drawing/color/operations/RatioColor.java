package com.tf.drawing.color.operations;

import java.awt.Color;

/**
 * A colour whose red, green, blue and alpha components are ratios, 1.0 being full intensity. The
 * colour operations change the components in place and may leave them outside 0..1 until
 * {@link ApplyColorLimit} clamps them; HSL operations keep hue, saturation and luminance in the
 * red, green and blue fields.
 */
public final class RatioColor {

	public float red;
	public float green;
	public float blue;
	public float alpha;

	/** Opaque black. */
	public RatioColor() {
		this(0f, 0f, 0f, 1f);
	}

	public RatioColor(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public RatioColor(Color color) {
		// Each 0..255 component is divided by 255, so 255 gives 1.0 and 128 gives about 0.502.
		this(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f, color.getAlpha() / 255f);
	}

	/** Copies the components of the other colour. */
	public final void set(RatioColor other) {
		red = other.red;
		green = other.green;
		blue = other.blue;
		alpha = other.alpha;
	}

	private static float limit(float v) {
		return v < 0f ? 0f : (v > 1f ? 1f : v);
	}

	/**
	 * @return the colour with each component limited to 0..1
	 */
	public final Color toColorObject() {
		// Only the Color gets clamped values. The fields keep any out-of-range values.
		return new Color(limit(red), limit(green), limit(blue), limit(alpha));
	}

	public boolean equals(Object o) {
		if (!(o instanceof RatioColor)) {
			return false;
		}
		RatioColor c = (RatioColor) o;
		// The floats are compared exactly, with no tolerance, so colours that differ by rounding
		// are not equal.
		return red == c.red && green == c.green && blue == c.blue && alpha == c.alpha;
	}

	public int hashCode() {
		// Each component is weighted by a power of 31, so swapping components usually changes the
		// hash.
		return Float.floatToIntBits(red) ^ Float.floatToIntBits(green) * 31 ^ Float.floatToIntBits(blue) * 961
				^ Float.floatToIntBits(alpha) * 29791;
	}

	public String toString() {
		return "RatioColor(" + red + ", " + green + ", " + blue + ", " + alpha + ")";
	}
}
