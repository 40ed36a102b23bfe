/*
 * Builds and queries a map from character codes to Unicode values. Codes with one value live in an
 * int array indexed by code, and codes with several values live in a hashtable keyed by code.
 * addMapping keeps each code in only one of the two, so mapToUnicode checks the array first and
 * then the table. ToUnicode CMap text is split by the nested tokenizer and read by parseCMap1,
 * which handles bfchar and bfrange blocks and grows the array for larger codes.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Hashtable;

/**
 * Maps character codes to Unicode: one value per code in map, and sequences of several values
 * (ligatures, ToUnicode entries with longer strings) in sMap.
 */
public class CharCodeToUnicode {
	/**
	 * Indexed by code; 0 means unmapped or that the code's values sit in sMap. addMapping may
	 * replace it with a larger array.
	 */
	private int[] map;
	private final Hashtable<Integer, int[]> sMap = new Hashtable<Integer, int[]>();

	private CharCodeToUnicode(int mapLen) {
		map = new int[mapLen];
	}

	/**
	 * A map for 8-bit codes from a table of 256 Unicode values (0 means unmapped).
	 */
	static CharCodeToUnicode make8BitToUnicode(int[] toUnicode) {
		CharCodeToUnicode ctu = new CharCodeToUnicode(256);
		System.arraycopy(toUnicode, 0, ctu.map, 0, Math.min(256, toUnicode.length));
		return ctu;
	}

	/**
	 * Reads a ToUnicode CMap (bfchar and bfrange sections) for codes of nBits bits.
	 */
	static CharCodeToUnicode parseCMap(String buf, int nBits) {
		CharCodeToUnicode ctu = new CharCodeToUnicode(nBits == 8 ? 256 : 0x10000);
		ctu.parseCMap1(buf, nBits);
		return ctu;
	}

	/**
	 * Adds the mappings of a ToUnicode CMap to this map; they replace existing ones.
	 */
	final void mergeCMap(String buf, int nBits) {
		parseCMap1(buf, nBits);
	}

	private void parseCMap1(String buf, int nBits) {
		CMapTokenizer t = new CMapTokenizer(buf);
		// For nBits of 8 this is 255; at 31 bits or more the shift would overflow, so the limit
		// becomes Integer.MAX_VALUE.
		int maxCode = nBits >= 31 ? Integer.MAX_VALUE : (1 << nBits) - 1;
		String tok;
		while ((tok = t.next()) != null) {
			if (tok.equals("beginbfchar")) {
				// A malformed pair leaves only this block; the outer loop then keeps scanning for
				// further blocks.
				while ((tok = t.next()) != null && !tok.equals("endbfchar")) {
					String tok2 = t.next();
					if (tok2 == null || !isHex(tok) || !isHex(tok2)) {
						PDFError.error(-1, "Illegal entry in bfchar block in ToUnicode CMap");
						break;
					}
					int code = hexValue(tok);
					// An unparsable source gives -1, which passes this test and is then dropped by
					// addMapping.
					if (code <= maxCode) {
						addMapping(code, hexUnicode(tok2));
					}
				}
			} else if (tok.equals("beginbfrange")) {
				while ((tok = t.next()) != null && !tok.equals("endbfrange")) {
					String tok2 = t.next();
					String tok3 = t.next();
					if (tok2 == null || tok3 == null || !isHex(tok) || !isHex(tok2)) {
						PDFError.error(-1, "Illegal entry in bfrange block in ToUnicode CMap");
						break;
					}
					int lo = hexValue(tok);
					int hi = Math.min(hexValue(tok2), maxCode);
					if (tok3.equals("[")) {
						// Array form: each element maps the next code from lo. Elements past hi
						// are read but ignored, so the tokenizer still stops at "]".
						for (int code = lo; ; ++code) {
							String tok4 = t.next();
							if (tok4 == null || tok4.equals("]")) {
								break;
							}
							if (isHex(tok4) && code <= hi) {
								addMapping(code, hexUnicode(tok4));
							}
						}
					} else if (isHex(tok3)) {
						int[] u = hexUnicode(tok3);
						// Base form: the last value rises with the code, so <0041> <0043> <0061>
						// maps 0x41 to 0x61, 0x42 to 0x62 and 0x43 to 0x63. Each code gets its own
						// clone, because sMap stores the array itself. The 0x10000 bound caps the
						// loop for very wide ranges.
						for (int code = lo; code <= hi && code - lo < 0x10000; ++code) {
							int[] u2 = u.clone();
							u2[u2.length - 1] += code - lo;
							addMapping(code, u2);
						}
					} else {
						PDFError.error(-1, "Illegal entry in bfrange block in ToUnicode CMap");
						break;
					}
				}
			}
		}
	}

	private void addMapping(int code, int[] u) {
		if (code < 0) {
			return;
		}
		// The array at least doubles; with 256 entries, code 300 grows it to 512.
		if (code >= map.length) {
			int[] m = new int[Math.max(code + 1, map.length * 2)];
			System.arraycopy(map, 0, m, 0, map.length);
			map = m;
		}
		// Setting one store and clearing the other keeps a later mapping from leaving a stale
		// entry behind.
		if (u.length == 1) {
			map[code] = u[0];
			sMap.remove(code);
		} else {
			map[code] = 0;
			sMap.put(code, u);
		}
	}

	private static boolean isHex(String tok) {
		return tok.length() >= 2 && tok.charAt(0) == '<' && tok.charAt(tok.length() - 1) == '>';
	}

	private static int hexValue(String tok) {
		String h = tok.substring(1, tok.length() - 1);
		if (h.length() == 0) {
			return 0;
		}
		try {
			// Parsing as a long accepts eight hex digits; the cast then wraps, so FFFFFFFF becomes
			// -1.
			return (int) Long.parseLong(h, 16);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * A destination string of 4-digit UTF-16 units; surrogate pairs are joined.
	 */
	private static int[] hexUnicode(String tok) {
		String h = tok.substring(1, tok.length() - 1);
		// Up to four digits give one value; beyond that, digits past the last whole group of four
		// are dropped.
		if (h.length() <= 4) {
			return new int[] {hexValue(tok)};
		}
		int n = h.length() / 4;
		int[] units = new int[n];
		for (int i = 0; i < n; ++i) {
			try {
				units[i] = Integer.parseInt(h.substring(4 * i, 4 * i + 4), 16);
			} catch (NumberFormatException e) {
				units[i] = 0;
			}
		}
		int[] u = new int[n];
		int len = 0;
		for (int i = 0; i < n; ++i) {
			// A high surrogate followed by a low one becomes one code point: D83D DE00 gives
			// 0x10000 + (0x3D << 10) + 0x200 = 0x1F600.
			if (units[i] >= 0xd800 && units[i] < 0xdc00 && i + 1 < n && units[i + 1] >= 0xdc00 && units[i + 1] < 0xe000) {
				u[len++] = 0x10000 + ((units[i] - 0xd800) << 10) + (units[i + 1] - 0xdc00);
				++i;
			} else {
				u[len++] = units[i];
			}
		}
		int[] res = new int[len];
		System.arraycopy(u, 0, res, 0, len);
		return res;
	}

	/**
	 * Writes the Unicode values of code into u and returns how many there are (0 when unmapped).
	 */
	final int mapToUnicode(int code, int[] u) {
		if (code < 0 || code >= map.length) {
			return 0;
		}
		if (map[code] != 0) {
			u[0] = map[code];
			return 1;
		}
		int[] s = sMap.get(code);
		if (s != null) {
			// A sequence longer than u is cut to u's length.
			int n = Math.min(s.length, u.length);
			System.arraycopy(s, 0, u, 0, n);
			return n;
		}
		return 0;
	}

	final void setMapping(int code, int[] u, int len) {
		int[] v = new int[len];
		System.arraycopy(u, 0, v, 0, len);
		addMapping(code, v);
	}

	final int getLength() {
		return map.length;
	}

	/**
	 * The first code that maps to the single Unicode value u, or 0 when none does.
	 */
	public final int mapToCharCode(int u) {
		for (int code = 0; code < map.length; ++code) {
			if (map[code] == u) {
				return code;
			}
		}
		return 0;
	}

	public final int mapToCharCode(char u) {
		return mapToCharCode((int) u);
	}

	/**
	 * Splits CMap text into tokens: hex strings, names, brackets and words.
	 */
	private static final class CMapTokenizer {
		private final String s;
		private int p;

		CMapTokenizer(String s) {
			this.s = s;
		}

		/**
		 * Whitespace and %-comments up to the line end are skipped before each token.
		 */
		String next() {
			int n = s.length();
			while (p < n) {
				char c = s.charAt(p);
				if (c == '%') {
					while (p < n && s.charAt(p) != '\n' && s.charAt(p) != '\r') {
						p++;
					}
				} else if (Lexer.isSpace(c)) {
					p++;
				} else {
					break;
				}
			}
			if (p >= n) {
				return null;
			}
			int start = p;
			char c = s.charAt(p);
			if (c == '<') {
				if (p + 1 < n && s.charAt(p + 1) == '<') {
					p += 2;
					return "<<";
				}
				// Whitespace inside a hex string is removed; without a closing '>' the token runs
				// to the end of the text.
				StringBuffer sb = new StringBuffer("<");
				p++;
				while (p < n && s.charAt(p) != '>') {
					if (!Lexer.isSpace(s.charAt(p))) {
						sb.append(s.charAt(p));
					}
					p++;
				}
				p++;
				return sb.append('>').toString();
			}
			if (c == '[' || c == ']' || c == '{' || c == '}') {
				p++;
				return String.valueOf(c);
			}
			if (c == '>') {
				p++;
				if (p < n && s.charAt(p) == '>') {
					p++;
				}
				return ">>";
			}
			p++;
			while (p < n) {
				c = s.charAt(p);
				// A word ends at whitespace or at any character that starts another token.
				if (Lexer.isSpace(c) || c == '<' || c == '[' || c == ']' || c == '/' || c == '>' || c == '%' || c == '{' || c == '}') {
					break;
				}
				p++;
			}
			return s.substring(start, p);
		}
	}
}
