package com.tf.show.doc.anim;

/**
 * The the direction a hue turns in (ST_TLAnimateColorDirection).
 */
public enum STTLAnimateColorDirection implements SimpleTypeEnum {
	CLOCKWISE("cw"),
	COUNTER_CLOCKWISE("ccw");

	/**
	 * The markup text, such as "ccw" for COUNTER_CLOCKWISE.
	 */
	private final String value;

	STTLAnimateColorDirection(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}

	/**
	 * Returns the constant written as the text.
	 *
	 * @throws IllegalArgumentException for unknown text
	 */
	public static STTLAnimateColorDirection fromValue(String v) {
		for (STTLAnimateColorDirection c : values()) {
			// "ccw" gives COUNTER_CLOCKWISE; null never matches, so it throws
			// IllegalArgumentException too.
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
