package com.tf.show.doc.anim;

/**
 * A time of the animation timing (ST_TLTime): milliseconds, or indefinite.
 */
public final class AnimTime {

	/** the value that stands for indefinite, the largest unsigned 32-bit number */
	private static final long INDEFINITE_VALUE = 4294967295L;

	public static final AnimTime INDEFINITE = new AnimTime(INDEFINITE_VALUE);
	public static final AnimTime ZERO = new AnimTime(0L);

	private final long value;

	public AnimTime(long value) {
		this.value = value;
	}

	/**
	 * Parses "indefinite" or a number of milliseconds.
	 *
	 * @throws NumberFormatException for other text
	 */
	public AnimTime(String text) {
		// "indefinite" is matched before trimming, so padded forms go to parseLong and throw. Null
		// text throws at trim.
		this("indefinite".equals(text) ? INDEFINITE_VALUE : Long.parseLong(text.trim()));
	}

	public static AnimTime valueOf(long value) {
		return new AnimTime(value);
	}

	/**
	 * Returns the milliseconds.
	 */
	public long value() {
		return value;
	}

	public boolean isIndefinite() {
		// The number 4294967295, when parsed, is indefinite as well.
		return value == INDEFINITE_VALUE;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof AnimTime && ((AnimTime) obj).value == value;
	}

	@Override
	public int hashCode() {
		// The same hash Long.hashCode gives.
		return (int) (value ^ (value >>> 32));
	}

	/**
	 * Returns the text written in the file.
	 */
	@Override
	public String toString() {
		return isIndefinite() ? "indefinite" : Long.toString(value);
	}
}
