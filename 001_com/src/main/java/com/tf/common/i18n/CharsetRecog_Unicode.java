/*
 * Recognizers for UTF-16 and UTF-32, each reporting a charset name and a 0–100 score for the
 * detector's raw input. The UTF-16 variants decide only by the leading byte-order mark. The UTF-32
 * base class scans whole 4-byte units and decodes each one through getChar, which the big- and
 * little-endian subclasses implement.
 */
package com.tf.common.i18n;

abstract class CharsetRecog_Unicode extends CharsetRecognizer {

	static final class CharsetRecog_UTF_16_BE extends CharsetRecog_Unicode {
		/**
		 * @see com.tf.common.i18n.CharsetRecognizer#getName()
		 */
		final String getName() {
			return "UTF-16BE";
		}

		/**
		 * Scores 100 only when the input starts with FE FF, else 0.
		 */
		final int match(CharsetDetector det) {
			byte[] input = det.fRawInput;
			if (input.length >= 2
					&& ((input[0] & 0xFF) == 0xfe)
					&& ((input[1] & 0xFF) == 0xff))
				return 100;
			else
				return 0;
		}
	}

	static final class CharsetRecog_UTF_16_LE extends CharsetRecog_Unicode {
		/**
		 * @see com.tf.common.i18n.CharsetRecognizer#getName()
		 */
		final String getName() {
			return "UTF-16LE";
		}

		final int match(CharsetDetector det) {
			byte[] input = det.fRawInput;
			if (input.length >= 2
					&& ((input[0] & 0xFF) == 0xff)
					&& ((input[1] & 0xFF) == 0xfe))	{
				// when FF FE 00 00 -> UTF-32LE
				if (input.length >= 4
						&& input[2] == 0x00
						&& input[3] == 0x00)
				{
					// FF FE 00 00 is also the UTF-32LE mark, so this recognizer declines and
					// leaves that input to UTF-32LE.
					return 0;
				}
				return 100;
			} else
				return 0;
		}
	}

	abstract static class CharsetRecog_UTF_32 extends CharsetRecog_Unicode {

		abstract int getChar(byte[] input, int index);

		final int match(CharsetDetector det) {
			byte[] input = det.fRawInput;

			// round the length down to a multiple of 4
			int limit = (det.fRawLength / 4) * 4;
			int numValid = 0;
			int numInvalid = 0;
			boolean hasBOM = false;
		  int confidence;

			// Input shorter than 4 bytes has no full unit to judge.
			if (limit == 0) {
				return 0;
			}

			// U+FEFF decoded in this subclass's byte order, e.g. 00 00 FE FF for big-endian.
			if (getChar(input, 0) == 0x0000FEFF) {
				hasBOM = true;
			}

			for (int i = 0; i < limit; i += 4) {
				int ch = getChar(input, i);

				// Negative values, values from 0x10FFFF up, and surrogate code points count as
				// invalid units.
				if (ch < 0 || ch >= 0x10FFFF || (ch >= 0xD800 && ch <= 0xDFFF)) {
					numInvalid += 1;
				} else {
					numValid += 1;
				}
			}

			// Cook up some sort of confidence score, based on presence of a BOM
			//    and the existence of valid and/or invalid code points.
			if (hasBOM && numInvalid == 0) {
				confidence = 100;
			} else if (hasBOM && numValid > numInvalid * 10) {
				// For example, a BOM with 50 valid and 2 invalid units gives 50 > 20, so the score
				// is 80.
				confidence = 80;
			} else if (numValid > 3 && numInvalid == 0) {
				confidence = 100;
			} else if (numValid > 0 && numInvalid == 0) {
				confidence = 80;
			} else if (numValid > numInvalid * 10) {
				// Probably corrupt utf-32 data.  Valid sequences aren't likely by chance.
				confidence = 25;
			} else {
				confidence = 0;
			}
			return confidence;
		}
	}

	static final class CharsetRecog_UTF_32_BE extends CharsetRecog_UTF_32 {

		/**
		 * @see com.tf.common.i18n.CharsetRecog_Unicode.CharsetRecog_UTF_32#getChar(byte[], int)
		 */
		final int getChar(byte[] input, int index) {
			// Most significant byte first: 00 00 00 41 decodes to 0x41.
			return ((input[index + 0] & 0xFF) << 24) | ((input[index + 1] & 0xFF) << 16)
					| ((input[index + 2] & 0xFF) << 8) | (input[index + 3] & 0xFF);
		}

		/**
		 * @see com.tf.common.i18n.CharsetRecognizer#getName()
		 */
		final String getName() {
			return "UTF-32BE";
		}

	}

	static final class CharsetRecog_UTF_32_LE extends CharsetRecog_UTF_32 {

		/**
		 * @see com.tf.common.i18n.CharsetRecog_Unicode.CharsetRecog_UTF_32#getChar(byte[], int)
		 */
		final int getChar(byte[] input, int index) {
			// Same assembly with the byte order reversed: 41 00 00 00 decodes to 0x41.
			return ((input[index + 3] & 0xFF) << 24) | ((input[index + 2] & 0xFF) << 16)
					| ((input[index + 1] & 0xFF) << 8) | (input[index + 0] & 0xFF);
		}

		/**
		 * @see com.tf.common.i18n.CharsetRecognizer#getName()
		 */
		final String getName() {
			return "UTF-32LE";
		}

	}
}
