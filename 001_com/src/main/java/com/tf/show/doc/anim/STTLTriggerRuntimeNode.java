package com.tf.show.doc.anim;

/**
 * The which runtime node triggers a condition (ST_TLTriggerRuntimeNode).
 */
public enum STTLTriggerRuntimeNode implements SimpleTypeEnum {
	FIRST("first"),
	LAST("last"),
	ALL("all");

	/**
	 * The text as written in the file. Texts must stay distinct, since fromValue returns the first
	 * constant that matches.
	 */
	private final String value;

	STTLTriggerRuntimeNode(String value) {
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
	public static STTLTriggerRuntimeNode fromValue(String v) {
		for (STTLTriggerRuntimeNode c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Null also throws, because equals(null) is false for every constant.
		throw new IllegalArgumentException(v);
	}
}
