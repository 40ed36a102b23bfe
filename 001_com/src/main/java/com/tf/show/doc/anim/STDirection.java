package com.tf.show.doc.anim;

/**
 * The transition direction (ST_Direction).
 */
public enum STDirection implements SimpleTypeEnum {
	HORIZONTAL("horz"),
	VERTICAL("vert");

	/**
	 * The markup text returned by value(), such as "horz"; name() gives "HORIZONTAL" instead.
	 */
	private final String value;

	STDirection(String value) {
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
	public static STDirection fromValue(String v) {
		for (STDirection c : values()) {
			// Exact, case-sensitive match: "horz" gives HORIZONTAL; "Horz" or null throws
			// IllegalArgumentException.
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
