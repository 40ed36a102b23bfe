/*
 * Reads a TrueType font's table directory once, in the constructor, and keeps two things: where
 * each cmap subtable starts, and a glyph-name-to-glyph-id table built from a version 2.0 post
 * table. Reads that run off the data throw FoFiBoundsException. If one escapes parse, the
 * constructor catches it and leaves no usable cmaps. mapCodeToGID rereads the chosen subtable's
 * header on every call and decodes formats 0, 4, 6 and 12; any other format, and any read past the
 * data, gives 0. mapNameToGID only looks names up in the table parse built.
 */
package com.tf.thinkdroid.pdf.fofi;

import java.util.Hashtable;

/**
 * Reads a TrueType font program far enough to map character codes to glyph ids: its cmap
 * subtables (formats 0, 4, 6 and 12) and the glyph names of its post table (format 2).
 */
public final class FoFiTrueType extends FoFiBase {
	/** The names of the 258 standard Macintosh glyphs, by their index in a post table. */
	private static final String[] macGlyphNames = {
		".notdef", ".null", "nonmarkingreturn", "space", "exclam", "quotedbl", "numbersign",
		"dollar", "percent", "ampersand", "quotesingle", "parenleft", "parenright", "asterisk",
		"plus", "comma", "hyphen", "period", "slash", "zero", "one", "two", "three", "four",
		"five", "six", "seven", "eight", "nine", "colon", "semicolon", "less", "equal", "greater",
		"question", "at", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
		"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "bracketleft", "backslash",
		"bracketright", "asciicircum", "underscore", "grave", "a", "b", "c", "d", "e", "f", "g",
		"h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y",
		"z", "braceleft", "bar", "braceright", "asciitilde", "Adieresis", "Aring", "Ccedilla",
		"Eacute", "Ntilde", "Odieresis", "Udieresis", "aacute", "agrave", "acircumflex",
		"adieresis", "atilde", "aring", "ccedilla", "eacute", "egrave", "ecircumflex", "edieresis",
		"iacute", "igrave", "icircumflex", "idieresis", "ntilde", "oacute", "ograve",
		"ocircumflex", "odieresis", "otilde", "uacute", "ugrave", "ucircumflex", "udieresis",
		"dagger", "degree", "cent", "sterling", "section", "bullet", "paragraph", "germandbls",
		"registered", "copyright", "trademark", "acute", "dieresis", "notequal", "AE", "Oslash",
		"infinity", "plusminus", "lessequal", "greaterequal", "yen", "mu", "partialdiff",
		"summation", "product", "pi", "integral", "ordfeminine", "ordmasculine", "Omega", "ae",
		"oslash", "questiondown", "exclamdown", "logicalnot", "radical", "florin", "approxequal",
		"Delta", "guillemotleft", "guillemotright", "ellipsis", "nonbreakingspace", "Agrave",
		"Atilde", "Otilde", "OE", "oe", "endash", "emdash", "quotedblleft", "quotedblright",
		"quoteleft", "quoteright", "divide", "lozenge", "ydieresis", "Ydieresis", "fraction",
		"currency", "guilsinglleft", "guilsinglright", "fi", "fl", "daggerdbl", "periodcentered",
		"quotesinglbase", "quotedblbase", "perthousand", "Acircumflex", "Ecircumflex", "Aacute",
		"Edieresis", "Egrave", "Iacute", "Icircumflex", "Idieresis", "Igrave", "Oacute",
		"Ocircumflex", "apple", "Ograve", "Uacute", "Ucircumflex", "Ugrave", "dotlessi",
		"circumflex", "tilde", "macron", "breve", "dotaccent", "ring", "cedilla", "hungarumlaut",
		"ogonek", "caron", "Lslash", "lslash", "Scaron", "scaron", "Zcaron", "zcaron", "brokenbar",
		"Eth", "eth", "Yacute", "yacute", "Thorn", "thorn", "minus", "multiply", "onesuperior",
		"twosuperior", "threesuperior", "onehalf", "onequarter", "threequarters", "franc",
		"Gbreve", "gbreve", "Idotaccent", "Scedilla", "scedilla", "Cacute", "cacute", "Ccaron",
		"ccaron", "dcroat"
	};

	/**
	 * nCmaps is the number of encoding records, and the three arrays below run in parallel over
	 * indexes 0 to nCmaps-1. cmapOffset holds absolute positions, the cmap table's start plus each
	 * record's relative offset.
	 */
	private int nCmaps;
	private int[] cmapPlatform;
	private int[] cmapEncoding;
	private int[] cmapOffset;
	/**
	 * Stays null when there is no post table or its version is not 2.0; mapNameToGID checks for
	 * that.
	 */
	private Hashtable<String, Integer> nameToGID;

	public FoFiTrueType(byte[] file, int length) {
		super(file, length);
		try {
			parse();
		} catch (FoFiBoundsException e) {
			// A bounds failure anywhere in parse, even while reading the post table, sets the
			// count to 0, so mapCodeToGID then rejects every index. nameToGID may already hold a
			// partial map.
			nCmaps = 0;
		}
	}

	/**
	 * Each table record is 16 bytes (tag, checksum, offset, length) and follows the 12-byte file
	 * header; the offset field sits at p+8. Returns -1 when no tag matches.
	 */
	private int findTable(String tag, int nTables) throws FoFiBoundsException {
		for (int i = 0; i < nTables; ++i) {
			int p = 12 + 16 * i;
			String t = "" + getChar(p) + getChar(p + 1) + getChar(p + 2) + getChar(p + 3);
			if (t.equals(tag)) {
				return getU32BE(p + 8);
			}
		}
		return -1;
	}

	private void parse() throws FoFiBoundsException {
		int nTables = getU16BE(4);
		int cmap = findTable("cmap", nTables);
		if (cmap >= 0) {
			// The cmap header holds a version word and then the record count at +2. Each 8-byte
			// record starts at +4 and holds a platform id, an encoding id and a 32-bit offset from
			// the cmap start.
			nCmaps = getU16BE(cmap + 2);
			cmapPlatform = new int[nCmaps];
			cmapEncoding = new int[nCmaps];
			cmapOffset = new int[nCmaps];
			for (int i = 0; i < nCmaps; ++i) {
				int p = cmap + 4 + 8 * i;
				cmapPlatform[i] = getU16BE(p);
				cmapEncoding[i] = getU16BE(p + 2);
				cmapOffset[i] = cmap + getU32BE(p + 4);
			}
		}
		int post = findTable("post", nTables);
		// Only version 2.0 post tables carry one name index per glyph. Any other version leaves
		// nameToGID null.
		if (post >= 0 && getU32BE(post) == 0x00020000) {
			// The glyph count is at +32, the index words follow from +34, and the name strings
			// start right after them.
			int n = getU16BE(post + 32);
			int strings = post + 34 + 2 * n;
			// the names of the custom (index >= 258) entries, in order
			Hashtable<Integer, String> custom = new Hashtable<Integer, String>();
			int nCustom = 0;
			// The highest index above 257 tells how many custom names to read. For example, a
			// largest index of 260 gives nCustom 3, which reads the names for 258, 259 and 260.
			for (int gid = 0; gid < n; ++gid) {
				int idx = getU16BE(post + 34 + 2 * gid);
				if (idx - 257 > nCustom) {
					nCustom = idx - 257;
				}
			}
			int p = strings;
			// Each name is a length byte followed by that many characters. Reading also stops once
			// p reaches len.
			for (int k = 0; k < nCustom && p < len; ++k) {
				int l = getU8(p);
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < l; ++j) {
					sb.append(getChar(p + 1 + j));
				}
				custom.put(258 + k, sb.toString());
				p += 1 + l;
				// Stops reading once there are more custom names than glyphs.
				if (custom.size() > n) {
					break;
				}
			}
			nameToGID = new Hashtable<String, Integer>();
			for (int gid = 0; gid < n; ++gid) {
				int idx = getU16BE(post + 34 + 2 * gid);
				// Indexes below 258 use the standard Macintosh names. A custom index with no
				// string read gives null and is skipped.
				String name = idx < 258 ? macGlyphNames[idx] : custom.get(idx);
				// When two glyphs share a name, the first glyph id keeps it.
				if (name != null && !nameToGID.containsKey(name)) {
					nameToGID.put(name, gid);
				}
			}
		}
	}

	public final int getNumCmaps() {
		return nCmaps;
	}

	/**
	 * i must be below getNumCmaps().
	 */
	public final int getCmapPlatform(int i) {
		return cmapPlatform[i];
	}

	public final int getCmapEncoding(int i) {
		return cmapEncoding[i];
	}

	/**
	 * The glyph id of code in cmap subtable i, or 0.
	 */
	public final int mapCodeToGID(int i, int code) {
		if (i < 0 || i >= nCmaps) {
			return 0;
		}
		try {
			int p = cmapOffset[i];
			int fmt = getU16BE(p);
			switch (fmt) {
			// Format 0 is a 256-byte glyph array after a 6-byte header, so codes outside 0 to 255
			// give 0.
			case 0:
				return (code >= 0 && code < 256) ? getU8(p + 6 + code) : 0;
			case 4: {
				// The word at +6 is twice the segment count. The endCode array starts at +14, then
				// come one pad word and the startCode, idDelta and idRangeOffset arrays, each
				// segCount words long.
				int segCount = getU16BE(p + 6) / 2;
				int ends = p + 14;
				int starts = ends + 2 * segCount + 2;
				int deltas = starts + 2 * segCount;
				int offsets = deltas + 2 * segCount;
				// Segments are in ascending endCode order, so the first segment whose end is not
				// below code is the only one that can hold it.
				for (int s = 0; s < segCount; ++s) {
					int end = getU16BE(ends + 2 * s);
					if (code > end) {
						continue;
					}
					int start = getU16BE(starts + 2 * s);
					if (code < start) {
						return 0;
					}
					int delta = getU16BE(deltas + 2 * s);
					int ro = getU16BE(offsets + 2 * s);
					// With no range offset, the glyph is code plus delta modulo 65536. For
					// example, code 0x41 with delta 0xFFE3 gives 0x24, which is 36.
					if (ro == 0) {
						return (code + delta) & 0xffff;
					}
					// A nonzero ro is a byte offset counted from this segment's own idRangeOffset
					// word. With ro 8 and code start+1, the glyph word is read at that slot + 8 +
					// 2. A glyph of 0 stays 0; any other glyph gets delta added modulo 65536.
					int g = getU16BE(offsets + 2 * s + ro + 2 * (code - start));
					return g == 0 ? 0 : (g + delta) & 0xffff;
				}
				return 0;
			}
			case 6: {
				// Format 6 keeps firstCode at +6, entryCount at +8 and the glyph array from +10.
				int first = getU16BE(p + 6);
				int count = getU16BE(p + 8);
				return (code >= first && code < first + count) ? getU16BE(p + 10 + 2 * (code - first)) : 0;
			}
			case 12: {
				// Format 12 keeps the group count at +12, then 12-byte groups of start code, end
				// code and start glyph. For example, code 0x1F601 in a group starting at 0x1F600
				// with glyph 500 gives 501.
				int nGroups = getU32BE(p + 12);
				for (int g = 0; g < nGroups; ++g) {
					int q = p + 16 + 12 * g;
					int startCode = getU32BE(q);
					int endCode = getU32BE(q + 4);
					if (code >= startCode && code <= endCode) {
						return getU32BE(q + 8) + code - startCode;
					}
				}
				return 0;
			}
			default:
				return 0;
			}
		} catch (FoFiBoundsException e) {
			return 0;
		}
	}

	/**
	 * The glyph id of a glyph name from the post table, or 0.
	 */
	public final int mapNameToGID(String name) {
		// There is no name table when the post table was missing or not version 2.0. The result 0
		// cannot be told apart from a name that maps to glyph 0.
		if (nameToGID == null) {
			return 0;
		}
		Integer gid = nameToGID.get(name);
		return gid != null ? gid.intValue() : 0;
	}
}
