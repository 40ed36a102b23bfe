package com.tf.show.doc.anim;

/**
 * A percentage of the animation model (ST_Percentage), kept as a fraction: 1.0 is 100%. Integer
 * values count thousandths of a percent, as in the file (100000 is 100%).
 */
public final class AnimPercentage {

	private final float fraction;

	private AnimPercentage(float fraction) {
		this.fraction = fraction;
	}

	/**
	 * Makes the percentage of the fraction (0.5 is 50%).
	 */
	public static AnimPercentage valueOf(float fraction) {
		return new AnimPercentage(fraction);
	}

	public static AnimPercentage valueOf(Float fraction) {
		return valueOf(fraction.floatValue());
	}

	/**
	 * Makes the percentage of thousandths of a percent (50000 is 50%).
	 */
	public static AnimPercentage valueOf(int thousandths) {
		// Example: 50000 / 100000 = 0.5, and 12500 gives 0.125.
		return new AnimPercentage(thousandths / 100000f);
	}

	public static AnimPercentage valueOf(Integer thousandths) {
		return valueOf(thousandths.intValue());
	}

	/**
	 * Parses the text of the file: thousandths of a percent ("50000") or a percent ("50%").
	 *
	 * @throws NumberFormatException for other text
	 */
	public static AnimPercentage valueOf(String text) {
		String s = text.trim();
		if (s.endsWith("%")) {
			// Example: "50%" gives 50 / 100 = 0.5, and "12.5%" gives 0.125.
			return valueOf(Float.parseFloat(s.substring(0, s.length() - 1)) / 100f);
		}
		// Decimals are rounded, so "50000.6" gives 50001. Values outside the int range wrap when
		// cast.
		return valueOf((int) Math.round(Double.parseDouble(s)));
	}

	/**
	 * Returns the percentage in thousandths of a percent (0.5 gives 50000).
	 */
	public int permillicent() {
		// Rounds to the nearest thousandth: 0.123456 gives 12346.
		return Math.round(fraction * 100000f);
	}

	/**
	 * Returns the percentage in percent (0.5 gives 50).
	 */
	public float percent() {
		return fraction * 100f;
	}

	@Override
	public boolean equals(Object obj) {
		// Equal when both round to the same thousandths, so 0.5f and 0.500001f are equal. hashCode
		// uses the same rounding, which keeps it consistent with equals.
		return obj instanceof AnimPercentage && Math.round(((AnimPercentage) obj).fraction * 100000f) == Math.round(fraction * 100000f);
	}

	@Override
	public int hashCode() {
		return Math.round(fraction * 100000f);
	}

	/**
	 * Returns the text written in the file, in thousandths of a percent.
	 */
	@Override
	public String toString() {
		return Integer.toString(Math.round(fraction * 100000f));
	}
}
