package com.tf.show.doc.anim;

/**
 * The the type of the animated values (ST_TLAnimateBehaviorValueType).
 */
public enum STTLAnimateBehaviorValueType implements SimpleTypeEnum {
	STRING("str"),
	NUMBER("num"),
	COLOR("clr");

	/**
	 * The short markup text, such as "clr" for COLOR.
	 */
	private final String value;

	STTLAnimateBehaviorValueType(String value) {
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
	public static STTLAnimateBehaviorValueType fromValue(String v) {
		for (STTLAnimateBehaviorValueType c : values()) {
			// "clr" gives COLOR; unknown or null text throws, with the text as the message.
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
