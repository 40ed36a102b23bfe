package com.tf.show.doc.anim;

/**
 * The the event that triggers a time condition (ST_TLTriggerEvent).
 */
public enum STTLTriggerEvent implements SimpleTypeEnum {
	ON_BEGIN("onBegin"),
	ON_END("onEnd"),
	BEGIN("begin"),
	END("end"),
	ON_CLICK("onClick"),
	ON_DOUBLE_CLICK("onDblClick"),
	ON_MOUSE_OVER("onMouseOver"),
	ON_MOUSE_OUT("onMouseOut"),
	ON_NEXT("onNext"),
	ON_PREVIOUS("onPrev"),
	ON_STOP_AUDIO("onStopAudio");

	/**
	 * The text as written in the file. Matching is case-sensitive: "onclick" does not find
	 * ON_CLICK, and "onDblClick" is the text for ON_DOUBLE_CLICK.
	 */
	private final String value;

	STTLTriggerEvent(String value) {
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
	public static STTLTriggerEvent fromValue(String v) {
		for (STTLTriggerEvent c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Null and unlisted texts throw here.
		throw new IllegalArgumentException(v);
	}
}
