package com.tf.thinkdroid.calc.view;

/**
 * Represents a dimension value in twips; fundamental unit of distance on the
 * screen.
 */
final class TwipValue implements Comparable {
	/** graphical position of this value in zero coordinate */
	int twip;

	/** positional index in sheet units */
	int index;

	/**
	 * Creates new instance for a point position. This instance is recognized
	 * same when the positional index is the same.
	 * <p>
	 * 
	 * @param index
	 *            positional index in sheet-unit in logical sequence
	 * @param twip
	 *            twip representing absolute position of this point (from origin
	 *            at zero)
	 */
	TwipValue(int index, int twip) {
		this.index = index;
		this.twip = twip;
	}

	/**
	 * Compares if current and other object is the same by looking at its index
	 * values.
	 * 
	 */
	@Override
	public final int compareTo(Object other) {
		// Ordering is by index only and descending: a larger index sorts before a smaller one.
		TwipValue o = ((TwipValue) other);
		return (o.index == index) ? 0 : o.index > index ? 1 : -1;
	}

	@Override
	public final boolean equals(Object other) {
		// Equality uses the index alone; twip is ignored.
		return (other instanceof TwipValue && ((TwipValue) other).index == index);
	}
}
