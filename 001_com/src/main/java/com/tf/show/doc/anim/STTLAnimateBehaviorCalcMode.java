package com.tf.show.doc.anim;

/**
 * The how an animation computes its values (ST_TLAnimateBehaviorCalcMode).
 */
public enum STTLAnimateBehaviorCalcMode implements SimpleTypeEnum {
	DISCRETE("discrete"),
	LINEAR("lin"),
	FORMULA("fmla");

	/**
	 * The markup text, such as "lin", which differs from the constant name LINEAR.
	 */
	private final String value;

	STTLAnimateBehaviorCalcMode(String value) {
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
	public static STTLAnimateBehaviorCalcMode fromValue(String v) {
		// "lin" gives LINEAR; "linear" or null throws IllegalArgumentException.
		for (STTLAnimateBehaviorCalcMode c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
