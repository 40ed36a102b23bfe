package com.tf.show.doc.anim;

/**
 * The how the paragraphs of a text are built (ST_TLParaBuildType); the order is that of the binary format.
 */
public enum STTLParaBuildType implements SimpleTypeEnum {
	/**
	 * Keep this order, which the type comment ties to the binary format; moving a constant changes
	 * what ordinal() and values() give.
	 */
	ALL_AT_ONCE("allAtOnce"),
	PARAGRAPH("p"),
	CUSTOM("cust"),
	WHOLE("whole");

	private final String value;

	STTLParaBuildType(String value) {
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
	public static STTLParaBuildType fromValue(String v) {
		for (STTLParaBuildType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Throws for null as well, since no value equals null.
		throw new IllegalArgumentException(v);
	}
}
