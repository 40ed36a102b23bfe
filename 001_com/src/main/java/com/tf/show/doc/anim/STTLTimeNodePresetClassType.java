package com.tf.show.doc.anim;

/**
 * The the class of a preset effect (ST_TLTimeNodePresetClassType).
 */
public enum STTLTimeNodePresetClassType implements SimpleTypeEnum {
	ENTRANCE("entr"),
	EXIT("exit"),
	EMPHASIS("emph"),
	PATH("path"),
	VERB("verb"),
	MEDIA_CALL("mediacall");

	/**
	 * The text as written in the file. VERB shares its text with STTLCommandType.VERB, but the two
	 * enums are looked up separately.
	 */
	private final String value;

	STTLTimeNodePresetClassType(String value) {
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
	public static STTLTimeNodePresetClassType fromValue(String v) {
		for (STTLTimeNodePresetClassType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Thrown for null and for any text outside these six.
		throw new IllegalArgumentException(v);
	}
}
