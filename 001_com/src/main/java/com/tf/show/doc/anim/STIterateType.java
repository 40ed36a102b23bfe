package com.tf.show.doc.anim;

/**
 * The what an iteration steps through (ST_IterateType).
 */
public enum STIterateType implements SimpleTypeEnum {
	ELEMENT("el"),
	WORD("wd"),
	LETTER("lt");

	/**
	 * The markup text; name() would give "WORD" where this holds "wd".
	 */
	private final String value;

	STIterateType(String value) {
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
	public static STIterateType fromValue(String v) {
		for (STIterateType c : values()) {
			// "wd" gives WORD; "WD" or null throws IllegalArgumentException.
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
