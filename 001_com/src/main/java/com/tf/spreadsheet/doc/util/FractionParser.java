/*
 * Converts fraction text such as "3/4" or "1 1/2" into a double, after mapping full-width
 * characters to half-width. The first space or slash found by findSpaceDivideCharIndex decides
 * between the mixed and the plain form. Any malformed input ends in a NumberFormatException.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.format.ParseUtils;

/**
 * 分数をDoubleに変換するクラス
 *
 */
public final class FractionParser {

	/**
	 * charの配列を double に変換します。
	 * 全角文字は半角に変換してから解析します。
	 * 
	 * @param charArr -> double に変換する char の配列。
	 * @return double に変換された値。
	 */
	public static double parse(char[] charArr) throws NumberFormatException {
		try {
			char[] c = new char[charArr.length];
			for (int i = 0; i < charArr.length; i++) {
				char ch = charArr[i];
				if (ch >= 0xff00 && ch <= 0xffff) {
					c[i] = (char) (ch - 0xff00 + 0x0020);
				} else {
					c[i] = charArr[i];
				}
			}

			double aValue = 0;
			int dw = findSpaceDivideCharIndex(c, 0);

			if (dw != -1) {
				if (c[dw] == ' ') {
					// 整数部あり
					long iPart = Long.parseLong(new String(c, 0, dw));
					// In the mixed form the fraction must contain a slash after the space,
					// otherwise the input is rejected.
					int slashIndex = ParseUtils.findCharIndex(c, dw + 1, '/');
					if (slashIndex != -1) {
						long dcPart = Long.parseLong(new String(c, dw + 1, slashIndex - dw - 1));
						long dcPart2 = Long.parseLong(new String(c, slashIndex + 1, c.length
								- slashIndex - 1));
						// "1 1/2" gives 1 / 2 + 1 = 1.5; for a negative whole part the fraction is
						// subtracted, so "-1 1/2" gives -1.5.
						double fPart = ((double) dcPart) / dcPart2;
						// The sign comes from the first character, so "-0 1/2" gives 0 - 0.5 =
						// -0.5 even though the whole part parses to 0.
						aValue = (c[0] == '-') ? iPart - fPart : iPart + fPart;
					} else {
						throw new NumberFormatException();
					}
				} else if (c[dw] == '/') {
					// 整数部なし
					long iPart = Long.parseLong(new String(c, 0, dw));
					long dcPart2 = Long.parseLong(new String(c, dw + 1, c.length - dw - 1));
					// Floating division: "3/4" gives 0.75, and a zero denominator yields Infinity
					// or NaN rather than an exception.
					aValue = ((double) iPart) / dcPart2;
				} else {
					throw new NumberFormatException();
				}
			} else {
				throw new NumberFormatException();
			}
			return aValue;
		} catch (NumberFormatException nfe) {
			throw nfe;
		} catch (Exception e) {
			// Other failures, such as an out-of-range substring, are also reported as
			// NumberFormatException.
			throw new NumberFormatException();
		}
	}

	/**
	 * 空白または '/' の位置を検索。見つからなければ -1 を返す。
	 * 
	 * @param cArray 対象の char の配列
	 * @param i      検索開始位置
	 */
	private static int findSpaceDivideCharIndex(char[] cArray, int i) {
		try {
			// The loop ends at a match, or when indexing past the array throws, which maps to -1.
			for (;; i++) {
				char ch = cArray[i];
				if (ch == ' ' || ch == '/') {
					break;
				}
			}
			return i;
		} catch (Exception e) {
		}
		return -1;
	}
}
