package com.tf.show.doc.anim;

/**
 * The whether an effect shows or hides (ST_TLAnimateEffectTransition).
 */
public enum STTLAnimateEffectTransition implements SimpleTypeEnum {
	IN("in"),
	OUT("out"),
	/**
	 * NONE is the parsed text "none"; an unset attribute reads as null, not NONE.
	 */
	NONE("none");

	private final String value;

	STTLAnimateEffectTransition(String value) {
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
	public static STTLAnimateEffectTransition fromValue(String v) {
		for (STTLAnimateEffectTransition c : values()) {
			// "out" gives OUT; any other text, null included, throws IllegalArgumentException.
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
