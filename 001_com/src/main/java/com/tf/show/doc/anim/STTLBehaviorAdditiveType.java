package com.tf.show.doc.anim;

/**
 * The how an animated value combines with the base value (ST_TLBehaviorAdditiveType).
 */
public enum STTLBehaviorAdditiveType implements SimpleTypeEnum {
	BASE("base"),
	SUM("sum"),
	REPLACE("repl"),
	MULTIPLY("mult"),
	NONE("none");

	/**
	 * The text as written in the file. Texts must differ between constants, since fromValue
	 * returns the first match.
	 */
	private final String value;

	STTLBehaviorAdditiveType(String value) {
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
	public static STTLBehaviorAdditiveType fromValue(String v) {
		for (STTLBehaviorAdditiveType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// A null text ends here too, because equals(null) is always false.
		throw new IllegalArgumentException(v);
	}
}
