package com.tf.write.filter.rtf.util;

/**
 * Maps the RTF double-byte numbering words (\...dbnum, \...dbnumd, \...dbnumt, \...dbnumk) to a
 * number format index of INumberFormatValue. Which East Asian format a word means depends on the
 * document code page.
 */
public final class KanjiConverter {

	/** kind 0: dbnum, 1: dbnumd, 2: dbnumt, 3: dbnumk */
	private static final int[] JAPANESE = { 10, 11, 16, 17 };
	private static final int[] SIMPLIFIED_CHINESE = { 37, 39, 38, 37 };
	private static final int[] TRADITIONAL_CHINESE = { 33, 35, 34, 36 };
	private static final int[] KOREAN = { 41, 42, 43, 44 };

	private KanjiConverter() {
	}

	public static int toXmlNumbering(int kind, int codePage) {
		if (kind < 0 || kind > 3) {
			return 0;
		}
		switch (codePage) {
		case 936:
		case 20936:
			return SIMPLIFIED_CHINESE[kind];
		case 950:
			return TRADITIONAL_CHINESE[kind];
		case 949:
		case 1361:
			return KOREAN[kind];
		default:
			return JAPANESE[kind];
		}
	}
}
