package com.tf.common.i18n;

/**
 * A charset that a CharsetDetector found for its input, with how sure it is of it (0 to 100).
 */
public class CharsetMatch {

	private final int confidence;

	private final String name;

	CharsetMatch(CharsetDetector det, CharsetRecognizer recognizer, int confidence) {
		this.confidence = confidence;
		this.name = recognizer.getName();
	}

	public int getConfidence() {
		return confidence;
	}

	/**
	 * The IANA name of the charset.
	 */
	public String getName() {
		return name;
	}
}
