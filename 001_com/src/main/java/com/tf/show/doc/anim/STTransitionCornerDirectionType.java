package com.tf.show.doc.anim;

/**
 * The the corner a transition starts from (ST_TransitionCornerDirectionType).
 */
public enum STTransitionCornerDirectionType implements SimpleTypeEnum {
	LEFT_UP("lu"),
	RIGHT_UP("ru"),
	LEFT_DOWN("ld"),
	RIGHT_DOWN("rd");

	/**
	 * The text as written in the file. The same four texts name the diagonal constants of
	 * STTransitionEightDirectionType.
	 */
	private final String value;

	STTransitionCornerDirectionType(String value) {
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
	public static STTransitionCornerDirectionType fromValue(String v) {
		for (STTransitionCornerDirectionType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// A side text such as "l" is not accepted here.
		throw new IllegalArgumentException(v);
	}
}
