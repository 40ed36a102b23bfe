package com.tf.show.doc.anim;

/**
 * The how a time node relates to the master's (ST_TLTimeNodeMasterRelation).
 */
public enum STTLTimeNodeMasterRelation implements SimpleTypeEnum {
	SAME_CLICK("sameClick"),
	LAST_CLICK("lastClick"),
	NEXT_CLICK("nextClick");

	/**
	 * The text as written in the file. It is compared case-sensitively, so "sameclick" matches
	 * nothing.
	 */
	private final String value;

	STTLTimeNodeMasterRelation(String value) {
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
	public static STTLTimeNodeMasterRelation fromValue(String v) {
		for (STTLTimeNodeMasterRelation c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Null also throws here, because the loop never matches it.
		throw new IllegalArgumentException(v);
	}
}
