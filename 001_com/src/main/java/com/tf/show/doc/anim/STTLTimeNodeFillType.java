package com.tf.show.doc.anim;

/**
 * The what a time node leaves after it ends (ST_TLTimeNodeFillType).
 */
public enum STTLTimeNodeFillType implements SimpleTypeEnum {
	REMOVE("remove"),
	FREEZE("freeze"),
	HOLD("hold"),
	TRANSITION("transition");

	/**
	 * The text as written in the file. Matching is exact, so "Freeze" is not found.
	 */
	private final String value;

	STTLTimeNodeFillType(String value) {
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
	public static STTLTimeNodeFillType fromValue(String v) {
		for (STTLTimeNodeFillType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Callers wanting a default for unknown or null text must catch this.
		throw new IllegalArgumentException(v);
	}
}
