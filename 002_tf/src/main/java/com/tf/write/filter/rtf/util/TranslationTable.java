package com.tf.write.filter.rtf.util;

import java.nio.charset.Charset;

/**
 * Byte to character tables for the RTF character sets \ansi, \mac, \pc and \pca. The low half
 * is ASCII; the high half follows Windows-1252, Mac Roman, IBM 437 and IBM 850.
 */
public final class TranslationTable {

	public static final char[] ansiTranslationTable = build("windows-1252");
	public static final char[] macTranslationTable = build("x-MacRoman");
	public static final char[] ibmcp437TranslationTable = build("IBM437");
	public static final char[] ibmcp850TranslationTable = build("IBM850");

	private TranslationTable() {
	}

	private static char[] build(String charsetName) {
		char[] table = new char[256];
		Charset cs = null;
		try {
			cs = Charset.forName(charsetName);
		} catch (RuntimeException e) {
			cs = null;
		}
		for (int i = 0; i < 256; i++) {
			char c = (char) i;
			if (i >= 128 && cs != null) {
				String s = new String(new byte[] { (byte) i }, cs);
				if (s.length() == 1 && s.charAt(0) != '\uFFFD') {
					c = s.charAt(0);
				}
			}
			table[i] = c;
		}
		return table;
	}
}
