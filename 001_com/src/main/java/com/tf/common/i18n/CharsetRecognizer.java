package com.tf.common.i18n;

/**
 * Base for one charset test. A subclass supplies the charset name and a match score from 0 to 100.
 */
abstract class CharsetRecognizer {
	/**
	 * Get the IANA name of this character set.
	 * @return the name of the character set.
	 */
	abstract String getName();

	/**
	 *  Get the ISO language code for this character set.
	 *  @return the language code, or <code>null</code> if the language cannot be determined.
	 */
	public String getLanguage() {
		// No language is known by default; subclasses may override this.
		return null;
	};

	/**
	 * Test the match of this charset with the input text data
	 *             which is obtained via the CharsetDetector object.
	 *
	 * @param det  The CharsetDetector, which contains the input text
	 *             to be checked for being in this charset.
	 * @return A number between 0-100 indicating what percentage of the input text
	 *         might be in this charset.  A 0 return value indicates a negative match;
	 *         no further checks on this text are necessary to rule out this charset.
	 *         A 10 indicates that the text is all 7 bit, but that no other clues
	 *         are available to further identify the charset.  Larger values,
	 *         up to 100, reflect an increasing level of confidence.
	 */
	abstract int match(CharsetDetector det);
}
