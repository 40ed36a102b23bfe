/*
 * Parses a Type 1 font program once, in the constructor, and then draws glyph outlines lazily on
 * request. The cleartext part before eexec yields the font name, a code-to-name encoding and the
 * bounding-box height. The rest is decrypted, its Subrs and CharStrings entries are cut out and
 * decrypted again, and the glyph names become the glyph table, with each code mapped to a glyph
 * through the encoding and falling back to .notdef. Later, loadGlyphPath runs one glyph's
 * charstring through an interpreter that turns its operators into an Android Path, resolving
 * subroutine calls against the stored Subrs.
 */
package com.tf.thinkdroid.pdf.fofi;

import android.graphics.Path;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads a Type 1 font program (PFA or PFB, as embedded in a PDF FontFile stream): its name, its
 * built-in encoding and, after eexec decryption, its charstrings, which are turned into glyph
 * outlines (in glyph units) on demand.
 */
public final class FoFiType1 extends FoFiBase {
	/**
	 * Stays null when the cleartext has no /FontName followed by a slash name.
	 */
	private String name;
	/**
	 * Null when no /Encoding appears. Otherwise it is either the shared standard table or a fresh
	 * 256-entry array holding only the codes given by dup entries.
	 */
	private String[] encoding;
	private byte[][] charStrings;
	/**
	 * Decrypted subroutines in the order they appear in the file; callsubr n picks the nth one,
	 * whatever index number the entry itself declares.
	 */
	private final Vector<byte[]> subrs = new Vector<byte[]>();
	/**
	 * Count of leading random bytes dropped from each charstring on decryption; it is 4 unless the
	 * private dictionary sets /lenIV.
	 */
	private int lenIV = 4;

	public FoFiType1(byte[] file, int length) {
		super(file, length);
		// All parsing happens here, so a font without an eexec section ends with zero glyphs and
		// null glyph tables.
		parse();
	}

	public final String getName() {
		return name;
	}

	public final String[] getEncoding() {
		return encoding;
	}

	private void parse() {
		// Works on a copy with the PFB segment headers removed. latin1 maps each byte to one char,
		// so an index into clear is also a byte offset into data, which the eexec offset below
		// relies on.
		byte[] data = stripPfbHeaders(file, len);
		String clear = latin1(data, 0, data.length);
		int eexec = clear.indexOf("eexec");

		String head = eexec >= 0 ? clear.substring(0, eexec) : clear;
		int p = head.indexOf("/FontName");
		if (p >= 0) {
			// The name is the slash token after the key: "/FontName /Foo-Bold def" gives
			// "Foo-Bold", ending at whitespace or a PostScript delimiter.
			int q = head.indexOf('/', p + 9);
			if (q >= 0) {
				int r = q + 1;
				while (r < head.length() && " \t\r\n/[]{}()<>%".indexOf(head.charAt(r)) < 0) {
					r++;
				}
				name = head.substring(q + 1, r);
			}
		}
		p = head.indexOf("/Encoding");
		if (p >= 0) {
			// A StandardEncoding keyword reuses the shared table. Anything else is read as "dup
			// code /name put" entries up to the first "readonly def".
			if (head.startsWith("StandardEncoding", skipSpace(head, p + 9))) {
				encoding = FoFiEncodings.type1StandardEncoding;
			} else {
				encoding = new String[256];
				int end = head.indexOf("readonly def", p);
				if (end < 0) {
					end = head.length();
				}
				int d = head.indexOf("dup ", p);
				while (d >= 0 && d < end) {
					// Looks at up to 80 chars from each dup. For "dup 65 /A put", tok[1] is 65 and
					// tok[2] is "/A", so encoding[65] becomes "A"; codes outside 0 to 255 and
					// non-numeric codes are ignored.
					String[] tok = head.substring(d, Math.min(end, d + 80)).split("\\s+");
					if (tok.length >= 3 && tok[2].startsWith("/")) {
						try {
							int code = Integer.parseInt(tok[1]);
							if (code >= 0 && code < 256) {
								encoding[code] = tok[2].substring(1);
							}
						} catch (NumberFormatException e) {
							// not an encoding entry
						}
					}
					d = head.indexOf("dup ", d + 4);
				}
			}
		}
		p = head.indexOf("/FontBBox");
		if (p >= 0) {
			int a = head.indexOf('{', p);
			int a2 = head.indexOf('[', p);
			// Takes whichever of { or [ opens first, then looks for the closing bracket of the
			// same kind.
			if (a < 0 || (a2 >= 0 && a2 < a)) {
				a = a2;
			}
			int b = a >= 0 ? head.indexOf(a == a2 ? ']' : '}', a) : -1;
			if (a >= 0 && b > a) {
				String[] v = head.substring(a + 1, b).trim().split("\\s+");
				try {
					if (v.length == 4) {
						// The height is ury minus lly, so [-50 -200 1000 900] gives 1100. A
						// non-positive or unparsable height keeps the default of 1000.
						float h = Float.parseFloat(v[3]) - Float.parseFloat(v[1]);
						if (h > 0) {
							glyphBoxHeight = h;
						}
					}
				} catch (NumberFormatException e) {
					// keep the default height
				}
			}
		}
		// Without eexec there is no encrypted part, so there are no charstrings and no glyph
		// tables are built.
		if (eexec < 0) {
			return;
		}

		// the encrypted part: binary, or hex in a PFA file
		int s = eexec + 5;
		// Skips the whitespace after the keyword; the eexec index found in the string works in
		// data because each byte maps to one char.
		while (s < data.length && (data[s] == ' ' || data[s] == '\r' || data[s] == '\n' || data[s] == '\t')) {
			s++;
		}
		byte[] enc = new byte[data.length - s];
		System.arraycopy(data, s, enc, 0, enc.length);
		// A PFA file stores the encrypted part as hex text, which is detected from its first four
		// bytes and converted to binary first.
		if (isHex(enc)) {
			enc = fromHex(enc);
		}
		// Decrypts with the eexec key and drops the four leading random bytes. ps is again one
		// char per byte, so its indices are offsets into priv.
		byte[] priv = decrypt(enc, 55665, 4);
		String ps = latin1(priv, 0, priv.length);

		int iv = ps.indexOf("/lenIV");
		if (iv >= 0) {
			try {
				// Reads the first token in the six chars after the key; a malformed value falls
				// back to 4.
				lenIV = Integer.parseInt(ps.substring(iv + 6, Math.min(ps.length(), iv + 12)).trim().split("\\s+")[0]);
			} catch (NumberFormatException e) {
				lenIV = 4;
			}
		}

		// Subrs: "dup i n RD <n bytes> NP"
		int sp = ps.indexOf("/Subrs");
		int csp = ps.indexOf("/CharStrings");
		if (sp >= 0) {
			// Each "dup" before /CharStrings starts one subroutine, and a malformed entry ends the
			// list.
			int pos = ps.indexOf("dup", sp);
			while (pos >= 0 && (csp < 0 || pos < csp)) {
				int[] out = new int[1];
				byte[] cs = readBinaryEntry(priv, ps, pos + 3, out, true);
				if (cs == null) {
					break;
				}
				subrs.addElement(cs);
				pos = ps.indexOf("dup", out[0]);
			}
		}

		// CharStrings: "/name n RD <n bytes> ND"
		Vector<String> names = new Vector<String>();
		Vector<byte[]> strings = new Vector<byte[]>();
		if (csp >= 0) {
			// Each glyph entry starts with a slash, and its name runs to the next whitespace.
			int pos = ps.indexOf('/', csp + 12);
			while (pos >= 0) {
				int e = pos + 1;
				while (e < ps.length() && " \t\r\n".indexOf(ps.charAt(e)) < 0) {
					e++;
				}
				String glyphName = ps.substring(pos + 1, e);
				int[] out = new int[1];
				byte[] cs = readBinaryEntry(priv, ps, e, out, false);
				if (cs == null) {
					break;
				}
				names.addElement(glyphName);
				strings.addElement(cs);
				int next = ps.indexOf('/', out[0]);
				int endMark = ps.indexOf("end", out[0]);
				// If "end" comes before the next slash, the CharStrings dictionary is over and no
				// more glyphs follow.
				if (endMark >= 0 && (next < 0 || endMark < next)) {
					break;
				}
				pos = next;
			}
		}

		// Glyph numbers follow the CharStrings order, so glyph 0 is whichever entry comes first,
		// which need not be .notdef.
		nGlyphs = names.size();
		if (nGlyphs == 0) {
			return;
		}
		glyphNameTable = new String[nGlyphs];
		charStrings = new byte[nGlyphs][];
		Hashtable<String, Integer> index = new Hashtable<String, Integer>();
		for (int i = 0; i < nGlyphs; ++i) {
			glyphNameTable[i] = names.elementAt(i);
			charStrings[i] = strings.elementAt(i);
			index.put(glyphNameTable[i], i);
		}
		charToGlyphTable = new int[256];
		Integer notdef = index.get(".notdef");
		for (int c = 0; c < 256; ++c) {
			Integer g = (encoding != null && encoding[c] != null) ? index.get(encoding[c]) : null;
			// Each of the 256 codes gets the glyph of its encoding name, else the .notdef glyph,
			// else glyph 0. For example, if encoding[65] is "A" and A is the third entry, code 65
			// maps to glyph 2.
			charToGlyphTable[c] = g != null ? g.intValue() : (notdef != null ? notdef.intValue() : 0);
		}
		glyphPaths = new Path[nGlyphs];
		glyphPathLoaded = new boolean[nGlyphs];
	}

	/**
	 * Reads "n RD <n bytes>" from position pos of the decrypted text: the charstring, decrypted,
	 * with out[0] set past it. For subrs the index number comes first.
	 */
	private byte[] readBinaryEntry(byte[] priv, String ps, int pos, int[] out, boolean subr) {
		// Splits up to 40 chars into tokens. For a subr, " 5 23 RD ..." skips the index 5, reads n
		// as 23 and takes the next token, such as RD or -|, as the marker.
		String[] tok = ps.substring(pos, Math.min(ps.length(), pos + 40)).trim().split("\\s+");
		int k = subr ? 1 : 0;
		if (tok.length < k + 2) {
			return null;
		}
		int n;
		try {
			n = Integer.parseInt(tok[k]);
		} catch (NumberFormatException e) {
			return null;
		}
		// Finds the marker after the length token; the binary data starts one byte past it,
		// skipping the single separating space.
		int rd = ps.indexOf(tok[k + 1], ps.indexOf(tok[k], pos) + tok[k].length());
		if (rd < 0) {
			return null;
		}
		int start = rd + tok[k + 1].length() + 1;
		// A negative length, or one running past the decrypted data, rejects the entry.
		if (n < 0 || start + n > priv.length) {
			return null;
		}
		byte[] cs = new byte[n];
		System.arraycopy(priv, start, cs, 0, n);
		out[0] = start + n;
		// Charstrings use their own key and drop lenIV leading bytes.
		return decrypt(cs, 4330, lenIV);
	}

	/**
	 * Builds glyphPaths[glyph] by running its charstring.
	 */
	@Override
	public final void loadGlyphPath(int glyph) {
		if (glyphPaths == null || glyph < 0 || glyph >= nGlyphs) {
			return;
		}
		Path path = new Path();
		try {
			// A runtime exception, such as reading past the end of a truncated charstring, is
			// caught here. The glyph is still marked loaded, so its charstring is not run again.
			new CharStringRunner(path).run(charStrings[glyph], 0);
		} catch (RuntimeException e) {
			// a damaged charstring leaves what was drawn so far
		}
		glyphPaths[glyph] = path;
		glyphPathLoaded[glyph] = true;
	}

	/**
	 * Type 1 charstring interpreter producing a path; flex and hint operators are read and
	 * skipped as far as the outline needs.
	 */
	private final class CharStringRunner {
		private final Path path;
		/**
		 * The operand stack; pushes beyond 48 values are dropped.
		 */
		private final float[] stack = new float[48];
		private int sp;
		/**
		 * The current point in glyph units; every drawing operator is relative to it.
		 */
		private float x;
		private float y;
		/**
		 * The PostScript operand stack, filled by callothersubr and drained by pop.
		 */
		private final float[] ps = new float[48];
		private int psp;
		/**
		 * While flex is set, moves only shift the current point, and each othersubr 2 records that
		 * point into flexPts.
		 */
		private boolean flex;
		private final float[] flexPts = new float[16];
		private int nFlex;
		/**
		 * Counts nested run calls; past 10, a call returns at once, which bounds recursive
		 * subroutine calls.
		 */
		private int depth;

		CharStringRunner(Path path) {
			this.path = path;
		}

		/**
		 * Executes one charstring, either a glyph or a subroutine, sharing the stack, current
		 * point and flex state with its caller; this sharing is how subroutines pass values back.
		 */
		void run(byte[] cs, int ignored) {
			if (++depth > 10) {
				return;
			}
			int i = 0;
			while (i < cs.length) {
				int b = cs[i++] & 0xff;
				// Bytes 32 and up are numbers. Bytes 32 to 246 stand for b-139 (139 is 0). Bytes
				// 247 to 250 with the next byte give 108 to 1131, bytes 251 to 254 give -108 to
				// -1131, and 255 is followed by a 4-byte big-endian integer.
				if (b >= 32) {
					float v;
					if (b <= 246) {
						v = b - 139;
					} else if (b <= 250) {
						v = (b - 247) * 256 + (cs[i++] & 0xff) + 108;
					} else if (b <= 254) {
						v = -(b - 251) * 256 - (cs[i++] & 0xff) - 108;
					} else {
						v = ((cs[i] & 0xff) << 24) | ((cs[i + 1] & 0xff) << 16) | ((cs[i + 2] & 0xff) << 8) | (cs[i + 3] & 0xff);
						i += 4;
					}
					if (sp < stack.length) {
						stack[sp++] = v;
					}
					continue;
				}
				switch (b) {
				case 13: // hsbw
					// hsbw puts the current point at the left side bearing with y at 0, so the
					// outline starts there.
					x = stack[0];
					y = 0;
					sp = 0;
					break;
				case 21: // rmoveto
					if (flex) {
						x += stack[0];
						y += stack[1];
					} else {
						moveTo(x + stack[0], y + stack[1]);
					}
					sp = 0;
					break;
				case 22: // hmoveto
					if (flex) {
						x += stack[0];
					} else {
						moveTo(x + stack[0], y);
					}
					sp = 0;
					break;
				case 4: // vmoveto
					if (flex) {
						y += stack[0];
					} else {
						moveTo(x, y + stack[0]);
					}
					sp = 0;
					break;
				case 5: // rlineto
					lineTo(x + stack[0], y + stack[1]);
					sp = 0;
					break;
				case 6: // hlineto
					lineTo(x + stack[0], y);
					sp = 0;
					break;
				case 7: // vlineto
					lineTo(x, y + stack[0]);
					sp = 0;
					break;
				case 8: { // rrcurveto
					float x1 = x + stack[0], y1 = y + stack[1];
					float x2 = x1 + stack[2], y2 = y1 + stack[3];
					float x3 = x2 + stack[4], y3 = y2 + stack[5];
					curveTo(x1, y1, x2, y2, x3, y3);
					sp = 0;
					break;
				}
				case 30: { // vhcurveto
					float x1 = x, y1 = y + stack[0];
					float x2 = x1 + stack[1], y2 = y1 + stack[2];
					float x3 = x2 + stack[3], y3 = y2;
					curveTo(x1, y1, x2, y2, x3, y3);
					sp = 0;
					break;
				}
				case 31: { // hvcurveto
					float x1 = x + stack[0], y1 = y;
					float x2 = x1 + stack[1], y2 = y1 + stack[2];
					float x3 = x2, y3 = y2 + stack[3];
					curveTo(x1, y1, x2, y2, x3, y3);
					sp = 0;
					break;
				}
				case 9: // closepath
					path.close();
					sp = 0;
					break;
				case 10: { // callsubr
					// The subroutine number is popped from the top of the stack; an empty stack or
					// an unknown number makes the call do nothing.
					int n = sp > 0 ? (int) stack[--sp] : -1;
					if (n >= 0 && n < subrs.size()) {
						run(subrs.elementAt(n), 0);
					}
					break;
				}
				case 11: // return
					--depth;
					return;
				case 14: // endchar
					sp = 0;
					return;
				case 1: // hstem
				case 3: // vstem
					sp = 0;
					break;
				case 12: {
					// This is the escape byte: the next byte selects a two-byte operator.
					int b2 = cs[i++] & 0xff;
					switch (b2) {
					case 6: // seac: accented character from two standard glyphs
						sp = 0;
						break;
					case 7: // sbw
						x = stack[0];
						y = stack[1];
						sp = 0;
						break;
					case 12: // div
						// div replaces the top two values with their quotient, so 3 2 div leaves
						// 1.5.
						if (sp >= 2) {
							stack[sp - 2] = stack[sp - 2] / stack[sp - 1];
							sp--;
						}
						break;
					case 16: { // callothersubr
						// Pops the othersubr number and the argument count, then moves the
						// arguments onto ps in reverse, so that successive pops return them in
						// their original order.
						int other = sp > 0 ? (int) stack[--sp] : 0;
						int n = sp > 0 ? (int) stack[--sp] : 0;
						psp = 0;
						for (int k = 0; k < n && sp > 0; ++k) {
							ps[psp++] = stack[--sp];
						}
						// Othersubr 1 starts flex, each othersubr 2 records a point, and othersubr
						// 0 with at least seven recorded points draws two curves through points 1
						// to 6.
						if (other == 1) {
							flex = true;
							nFlex = 0;
						} else if (other == 2) {
							if (nFlex < 16) {
								flexPts[nFlex++] = x;
								flexPts[nFlex++] = y;
							}
						} else if (other == 0 && nFlex >= 14) {
							flex = false;
							// point 0 is the reference point; two curves follow
							curveTo(flexPts[2], flexPts[3], flexPts[4], flexPts[5], flexPts[6], flexPts[7]);
							curveTo(flexPts[8], flexPts[9], flexPts[10], flexPts[11], flexPts[12], flexPts[13]);
							// Leaves x and then y to be popped, so the following setcurrentpoint
							// takes them as the flex end point.
							psp = 2;
							ps[0] = y;
							ps[1] = x;
						} else if (other == 0) {
							flex = false;
						}
						break;
					}
					case 17: // pop
						// Moves one value from ps back onto the operand stack, fetching a result
						// after callothersubr.
						if (psp > 0 && sp < stack.length) {
							stack[sp++] = ps[--psp];
						}
						break;
					case 33: // setcurrentpoint
						if (sp >= 2) {
							// Only the current point is replaced; nothing is drawn.
							x = stack[0];
							y = stack[1];
						}
						sp = 0;
						break;
					default: // dotsection, vstem3, hstem3 and others
						sp = 0;
						break;
					}
					break;
				}
				default:
					sp = 0;
					break;
				}
			}
			--depth;
		}

		private void moveTo(float nx, float ny) {
			x = nx;
			y = ny;
			path.moveTo(x, y);
		}

		private void lineTo(float nx, float ny) {
			x = nx;
			y = ny;
			path.lineTo(x, y);
		}

		/**
		 * Leaves the current point at the curve's end, so the next relative operator starts there.
		 */
		private void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
			path.cubicTo(x1, y1, x2, y2, x3, y3);
			x = x3;
			y = y3;
		}
	}

	private static int skipSpace(String s, int p) {
		while (p < s.length() && Character.isWhitespace(s.charAt(p))) {
			p++;
		}
		return p;
	}

	/**
	 * Maps each byte to the char of the same value, keeping one char per byte so that string
	 * indices equal byte offsets.
	 */
	private static String latin1(byte[] b, int off, int n) {
		StringBuffer sb = new StringBuffer(n);
		for (int i = off; i < off + n; ++i) {
			sb.append((char) (b[i] & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Removes the segment headers of a PFB file; other data is returned as it is.
	 */
	private static byte[] stripPfbHeaders(byte[] f, int n) {
		// Data that does not start with the 0x80 segment marker is treated as PFA and copied up to
		// the given length.
		if (n < 6 || (f[0] & 0xff) != 0x80) {
			byte[] d = new byte[Math.min(n, f.length)];
			System.arraycopy(f, 0, d, 0, d.length);
			return d;
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(n);
		int p = 0;
		// A segment header is 0x80, a type (1 for ASCII, 2 for binary) and a 4-byte little-endian
		// length; any other type ends the loop. For example, 80 01 10 00 00 00 announces 16 ASCII
		// bytes.
		while (p + 6 <= n && (f[p] & 0xff) == 0x80 && (f[p + 1] == 1 || f[p + 1] == 2)) {
			int segLen = (f[p + 2] & 0xff) | ((f[p + 3] & 0xff) << 8) | ((f[p + 4] & 0xff) << 16) | ((f[p + 5] & 0xff) << 24);
			p += 6;
			// A segment length that runs past the end is cut to the bytes that remain.
			int m = Math.max(0, Math.min(segLen, n - p));
			out.write(f, p, m);
			p += m;
		}
		return out.toByteArray();
	}

	private static boolean isHex(byte[] b) {
		// Only the first four bytes are tested, and an empty array counts as not hex.
		int n = Math.min(4, b.length);
		for (int i = 0; i < n; ++i) {
			char c = (char) (b[i] & 0xff);
			if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F'))) {
				return false;
			}
		}
		return n > 0;
	}

	private static byte[] fromHex(byte[] b) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(b.length / 2);
		int hi = -1;
		for (int i = 0; i < b.length; ++i) {
			int c = Character.digit((char) (b[i] & 0xff), 16);
			// Non-hex chars such as line breaks are skipped, and a trailing odd digit is dropped.
			if (c < 0) {
				continue;
			}
			if (hi < 0) {
				hi = c;
			} else {
				out.write((hi << 4) | c);
				hi = -1;
			}
		}
		return out.toByteArray();
	}

	/**
	 * Type 1 decryption with key r, dropping the first skip bytes.
	 */
	private static byte[] decrypt(byte[] in, int r, int skip) {
		byte[] out = new byte[Math.max(0, in.length - skip)];
		for (int i = 0; i < in.length; ++i) {
			int c = in[i] & 0xff;
			// Each plain byte is the cipher byte XOR the high byte of r, and r then advances from
			// the cipher byte, so each result depends on every earlier byte. With a skip of 4, the
			// four leading bytes are decrypted but discarded.
			int p = c ^ (r >> 8);
			r = ((c + r) * 52845 + 22719) & 0xffff;
			if (i >= skip) {
				out[i - skip] = (byte) p;
			}
		}
		return out;
	}
}
