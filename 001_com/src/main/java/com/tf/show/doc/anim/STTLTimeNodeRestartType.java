package com.tf.show.doc.anim;

/**
 * The when a time node may restart (ST_TLTimeNodeRestartType).
 */
public enum STTLTimeNodeRestartType implements SimpleTypeEnum {
	ALWAYS("always"),
	WHEN_NOT_ACTIVE("whenNotActive"),
	NEVER("never");

	/**
	 * The text as written in the file. Matching is exact, so "WhenNotActive" is rejected.
	 */
	private final String value;

	STTLTimeNodeRestartType(String value) {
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
	public static STTLTimeNodeRestartType fromValue(String v) {
		for (STTLTimeNodeRestartType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Null and unknown texts both end here; no constant is chosen by default.
		throw new IllegalArgumentException(v);
	}
}
