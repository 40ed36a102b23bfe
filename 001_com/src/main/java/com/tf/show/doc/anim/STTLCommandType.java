package com.tf.show.doc.anim;

/**
 * The the kind of a command (ST_TLCommandType).
 */
public enum STTLCommandType implements SimpleTypeEnum {
	EVENT("evt"),
	CALL("call"),
	VERB("verb");

	/**
	 * The text as written in the file. fromValue compares it exactly, so "evt " with a trailing
	 * space is rejected.
	 */
	private final String value;

	STTLCommandType(String value) {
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
	public static STTLCommandType fromValue(String v) {
		for (STTLCommandType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Null also ends here and yields an exception whose message is null.
		throw new IllegalArgumentException(v);
	}
}
