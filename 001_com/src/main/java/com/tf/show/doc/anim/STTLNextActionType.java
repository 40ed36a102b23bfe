package com.tf.show.doc.anim;

/**
 * The what a sequence does on next (ST_TLNextActionType).
 */
public enum STTLNextActionType implements SimpleTypeEnum {
	NONE("none"),
	SEEK("seek");

	/**
	 * The text as written in the file. A new constant needs a text unused by the others, or it can
	 * never be found.
	 */
	private final String value;

	STTLNextActionType(String value) {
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
	public static STTLNextActionType fromValue(String v) {
		for (STTLNextActionType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Both unknown and null texts throw here. No default constant is returned.
		throw new IllegalArgumentException(v);
	}
}
