package com.tf.show.doc.anim;

/**
 * The in or out direction of a transition (ST_TransitionInOutDirectionType).
 */
public enum STTransitionInOutDirectionType implements SimpleTypeEnum {
	OUT("out"),
	IN("in");

	/**
	 * The text as written in the file. It is compared exactly, so "In" or " in" finds nothing.
	 */
	private final String value;

	STTransitionInOutDirectionType(String value) {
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
	public static STTransitionInOutDirectionType fromValue(String v) {
		for (STTransitionInOutDirectionType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Null also throws here, since no constant's text equals it.
		throw new IllegalArgumentException(v);
	}
}
