package com.tf.show.doc.anim;

/**
 * The the color space of a color animation (ST_TLAnimateColorSpace).
 */
public enum STTLAnimateColorSpace implements SimpleTypeEnum {
	RGB("rgb"),
	HSL("hsl");

	/**
	 * The lowercase markup text, matched exactly by fromValue.
	 */
	private final String value;

	STTLAnimateColorSpace(String value) {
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
	public static STTLAnimateColorSpace fromValue(String v) {
		for (STTLAnimateColorSpace c : values()) {
			// Case-sensitive: "hsl" gives HSL; "HSL" throws IllegalArgumentException.
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
