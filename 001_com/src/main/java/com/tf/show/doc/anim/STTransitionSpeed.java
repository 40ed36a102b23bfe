package com.tf.show.doc.anim;

/**
 * The the speed of a slide transition (ST_TransitionSpeed).
 */
public enum STTransitionSpeed implements SimpleTypeEnum {
	SLOW("slow"),
	MEDIUM("med"),
	FAST("fast");

	/**
	 * The text as written in the file. MEDIUM is written "med", so "medium" throws.
	 */
	private final String value;

	STTransitionSpeed(String value) {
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
	public static STTransitionSpeed fromValue(String v) {
		for (STTransitionSpeed c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Null and any other text throw; there is no fallback speed.
		throw new IllegalArgumentException(v);
	}
}
