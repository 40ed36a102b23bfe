package com.tf.show.doc.anim;

/**
 * The the role of a time node (ST_TLTimeNodeType).
 */
public enum STTLTimeNodeType implements SimpleTypeEnum {
	CLICK_EFFECT("clickEffect"),
	WITH_EFFECT("withEffect"),
	AFTER_EFFECT("afterEffect"),
	MAIN_SEQUENCE("mainSeq"),
	INTERACTIVE_SEQUENCE("interactiveSeq"),
	CLICK_PARAGRAPH("clickPar"),
	WITH_GROUP("withGroup"),
	AFTER_GROUP("afterGroup"),
	TIMING_ROOT("tmRoot");

	/**
	 * The text as written in the file. The match is case-sensitive, so "mainseq" is rejected while
	 * "mainSeq" gives MAIN_SEQUENCE.
	 */
	private final String value;

	STTLTimeNodeType(String value) {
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
	public static STTLTimeNodeType fromValue(String v) {
		for (STTLTimeNodeType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Null throws too; values() builds a new array on each call.
		throw new IllegalArgumentException(v);
	}
}
