package com.tf.show.doc.anim;

/**
 * The whether repeats accumulate (ST_TLBehaviorAccumulateType).
 */
public enum STTLBehaviorAccumulateType implements SimpleTypeEnum {
	/**
	 * NONE is the parsed text "none"; an unset attribute reads as null, not NONE.
	 */
	NONE("none"),
	ALWAYS("always");

	private final String value;

	STTLBehaviorAccumulateType(String value) {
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
	public static STTLBehaviorAccumulateType fromValue(String v) {
		for (STTLBehaviorAccumulateType c : values()) {
			// "always" gives ALWAYS; unknown or null text throws IllegalArgumentException.
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
