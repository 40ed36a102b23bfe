package com.tf.show.doc.anim;

/**
 * The the origin of a motion path (ST_TLAnimateMotionBehaviorOrigin).
 */
public enum STTLAnimateMotionBehaviorOrigin implements SimpleTypeEnum {
	PARENT("parent"),
	LAYOUT("layout");

	/**
	 * The markup text returned by value(), such as "layout".
	 */
	private final String value;

	STTLAnimateMotionBehaviorOrigin(String value) {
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
	public static STTLAnimateMotionBehaviorOrigin fromValue(String v) {
		for (STTLAnimateMotionBehaviorOrigin c : values()) {
			// "layout" gives LAYOUT; any other text, null included, throws
			// IllegalArgumentException.
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
