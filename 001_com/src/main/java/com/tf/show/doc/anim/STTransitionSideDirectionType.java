package com.tf.show.doc.anim;

/**
 * The the side a transition starts from (ST_TransitionSideDirectionType).
 */
public enum STTransitionSideDirectionType implements SimpleTypeEnum {
	LEFT("l"),
	UP("u"),
	RIGHT("r"),
	DOWN("d");

	/**
	 * The text as written in the file. The same texts name the first four constants of
	 * STTransitionEightDirectionType.
	 */
	private final String value;

	STTransitionSideDirectionType(String value) {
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
	public static STTransitionSideDirectionType fromValue(String v) {
		for (STTransitionSideDirectionType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Diagonal texts such as "lu" are rejected here.
		throw new IllegalArgumentException(v);
	}
}
