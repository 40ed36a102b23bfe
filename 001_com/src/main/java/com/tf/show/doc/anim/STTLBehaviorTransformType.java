package com.tf.show.doc.anim;

/**
 * The what a transform applies to (ST_TLBehaviorTransformType).
 */
public enum STTLBehaviorTransformType implements SimpleTypeEnum {
	POINT("pt"),
	IMAGE("img");

	/**
	 * The text as written in the file. It is case-sensitive, so "PT" matches no constant.
	 */
	private final String value;

	STTLBehaviorTransformType(String value) {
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
	public static STTLBehaviorTransformType fromValue(String v) {
		for (STTLBehaviorTransformType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Reached for null, for an empty text and for any text not listed above.
		throw new IllegalArgumentException(v);
	}
}
