package com.tf.show.doc.anim;

/**
 * The how a motion path moves with its shape (ST_TLAnimateMotionPathEditMode).
 */
public enum STTLAnimateMotionPathEditMode implements SimpleTypeEnum {
	RELATIVE("relative"),
	FIXED("fixed");

	/**
	 * The markup text returned by value(), such as "relative".
	 */
	private final String value;

	STTLAnimateMotionPathEditMode(String value) {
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
	public static STTLAnimateMotionPathEditMode fromValue(String v) {
		for (STTLAnimateMotionPathEditMode c : values()) {
			// "fixed" gives FIXED; "Fixed" or null throws IllegalArgumentException.
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
