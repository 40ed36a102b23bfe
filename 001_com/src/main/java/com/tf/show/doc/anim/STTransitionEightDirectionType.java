package com.tf.show.doc.anim;

/**
 * The one of the eight directions of a transition (ST_TransitionEightDirectionType).
 */
public enum STTransitionEightDirectionType implements SimpleTypeEnum {
	LEFT("l"),
	UP("u"),
	RIGHT("r"),
	DOWN("d"),
	LEFT_UP("lu"),
	RIGHT_UP("ru"),
	LEFT_DOWN("ld"),
	RIGHT_DOWN("rd");

	/**
	 * The text as written in the file. The first four texts match STTransitionSideDirectionType
	 * and the last four match STTransitionCornerDirectionType.
	 */
	private final String value;

	STTransitionEightDirectionType(String value) {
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
	public static STTransitionEightDirectionType fromValue(String v) {
		for (STTransitionEightDirectionType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Null and unknown texts throw; case matters, so "LU" fails.
		throw new IllegalArgumentException(v);
	}
}
