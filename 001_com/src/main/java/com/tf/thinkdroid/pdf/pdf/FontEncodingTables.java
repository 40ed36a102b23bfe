/*
 * Holds only static lookup tables. Each array maps a one-byte character code, used as the index,
 * to the glyph name a font should draw, with null for codes that have no glyph. In every named
 * table except symbolEncoding and zapfDingbatsEncoding, codes 32 to 126 follow ASCII with one name
 * per printable character, so code 65 gives "A" and 97 gives "a". The arrays are shared public
 * fields whose elements can be assigned, so changing an entry changes it for every user of the
 * table.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * The glyph names of the simple font encodings, indexed by character code (null where a code
 * has no glyph).
 */
public final class FontEncodingTables {

	/**
	 * Never instantiated; every member is static.
	 */
	private FontEncodingTables() {
	}

	/**
	 * Codes 0 to 31 and 127 to 160 are null, and the first upper-half name is "exclamdown" at 161.
	 * In the ASCII range it differs from winAnsiEncoding at two codes: 39 is "quoteright" and 96
	 * is "quoteleft", where winAnsiEncoding has "quotesingle" and "grave". "quotesingle" appears
	 * here at 169 instead, and the ligatures "fi" and "fl" are at 174 and 175. Many upper-half
	 * codes are null, so a lookup there gives null and the caller must handle it.
	 */
	public static final String[] standardEncoding = {
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		"space", "exclam", "quotedbl", "numbersign", "dollar", "percent", "ampersand", "quoteright",
		"parenleft", "parenright", "asterisk", "plus", "comma", "hyphen", "period", "slash", "zero",
		"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "colon", "semicolon",
		"less", "equal", "greater", "question", "at", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
		"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "bracketleft",
		"backslash", "bracketright", "asciicircum", "underscore", "quoteleft", "a", "b", "c", "d", "e",
		"f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x",
		"y", "z", "braceleft", "bar", "braceright", "asciitilde", null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, "exclamdown", "cent",
		"sterling", "fraction", "yen", "florin", "section", "currency", "quotesingle", "quotedblleft",
		"guillemotleft", "guilsinglleft", "guilsinglright", "fi", "fl", null, "endash", "dagger",
		"daggerdbl", "periodcentered", null, "paragraph", "bullet", "quotesinglbase", "quotedblbase",
		"quotedblright", "guillemotright", "ellipsis", "perthousand", null, "questiondown", null,
		"grave", "acute", "circumflex", "tilde", "macron", "breve", "dotaccent", "dieresis", null,
		"ring", "cedilla", null, "hungarumlaut", "ogonek", "caron", "emdash", null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, "AE", null,
		"ordfeminine", null, null, null, null, "Lslash", "Oslash", "OE", "ordmasculine", null, null,
		null, null, null, "ae", null, null, null, "dotlessi", null, null, "lslash", "oslash", "oe",
		"germandbls", null, null, null, null
	};

	/**
	 * Codes 128 to 159 hold typographic names, with null at 127, 129, 141, 143, 144 and 157. Codes
	 * 160 to 255 follow the Latin-1 order, from a second "space" at 160 to "ydieresis" at 255.
	 * Names are not unique: "space" appears at 32 and 160, and "hyphen" at 45 and 173. So turning
	 * a glyph name back into a code is not one-to-one.
	 */
	public static final String[] winAnsiEncoding = {
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		"space", "exclam", "quotedbl", "numbersign", "dollar", "percent", "ampersand", "quotesingle",
		"parenleft", "parenright", "asterisk", "plus", "comma", "hyphen", "period", "slash", "zero",
		"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "colon", "semicolon",
		"less", "equal", "greater", "question", "at", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
		"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "bracketleft",
		"backslash", "bracketright", "asciicircum", "underscore", "grave", "a", "b", "c", "d", "e", "f",
		"g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y",
		"z", "braceleft", "bar", "braceright", "asciitilde", null, "Euro", null, "quotesinglbase",
		"florin", "quotedblbase", "ellipsis", "dagger", "daggerdbl", "circumflex", "perthousand",
		"Scaron", "guilsinglleft", "OE", null, "Zcaron", null, null, "quoteleft", "quoteright",
		"quotedblleft", "quotedblright", "bullet", "endash", "emdash", "tilde", "trademark", "scaron",
		"guilsinglright", "oe", null, "zcaron", "Ydieresis", "space", "exclamdown", "cent", "sterling",
		"currency", "yen", "brokenbar", "section", "dieresis", "copyright", "ordfeminine",
		"guillemotleft", "logicalnot", "hyphen", "registered", "macron", "degree", "plusminus",
		"twosuperior", "threesuperior", "acute", "mu", "paragraph", "periodcentered", "cedilla",
		"onesuperior", "ordmasculine", "guillemotright", "onequarter", "onehalf", "threequarters",
		"questiondown", "Agrave", "Aacute", "Acircumflex", "Atilde", "Adieresis", "Aring", "AE",
		"Ccedilla", "Egrave", "Eacute", "Ecircumflex", "Edieresis", "Igrave", "Iacute", "Icircumflex",
		"Idieresis", "Eth", "Ntilde", "Ograve", "Oacute", "Ocircumflex", "Otilde", "Odieresis",
		"multiply", "Oslash", "Ugrave", "Uacute", "Ucircumflex", "Udieresis", "Yacute", "Thorn",
		"germandbls", "agrave", "aacute", "acircumflex", "atilde", "adieresis", "aring", "ae",
		"ccedilla", "egrave", "eacute", "ecircumflex", "edieresis", "igrave", "iacute", "icircumflex",
		"idieresis", "eth", "ntilde", "ograve", "oacute", "ocircumflex", "otilde", "odieresis", "divide",
		"oslash", "ugrave", "uacute", "ucircumflex", "udieresis", "yacute", "thorn", "ydieresis"
	};

	/**
	 * From 128 on, it follows the Mac order, starting with "Adieresis" at 128. It includes math
	 * names such as "notequal", "infinity" and "pi" that winAnsiEncoding lacks. Code 127 is null,
	 * and so is one code between "Ocircumflex" and "Ograve". As in winAnsiEncoding, "space"
	 * appears a second time in the upper half.
	 */
	public static final String[] macRomanEncoding = {
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		"space", "exclam", "quotedbl", "numbersign", "dollar", "percent", "ampersand", "quotesingle",
		"parenleft", "parenright", "asterisk", "plus", "comma", "hyphen", "period", "slash", "zero",
		"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "colon", "semicolon",
		"less", "equal", "greater", "question", "at", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
		"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "bracketleft",
		"backslash", "bracketright", "asciicircum", "underscore", "grave", "a", "b", "c", "d", "e", "f",
		"g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y",
		"z", "braceleft", "bar", "braceright", "asciitilde", null, "Adieresis", "Aring", "Ccedilla",
		"Eacute", "Ntilde", "Odieresis", "Udieresis", "aacute", "agrave", "acircumflex", "adieresis",
		"atilde", "aring", "ccedilla", "eacute", "egrave", "ecircumflex", "edieresis", "iacute",
		"igrave", "icircumflex", "idieresis", "ntilde", "oacute", "ograve", "ocircumflex", "odieresis",
		"otilde", "uacute", "ugrave", "ucircumflex", "udieresis", "dagger", "degree", "cent", "sterling",
		"section", "bullet", "paragraph", "germandbls", "registered", "copyright", "trademark", "acute",
		"dieresis", "notequal", "AE", "Oslash", "infinity", "plusminus", "lessequal", "greaterequal",
		"yen", "mu", "partialdiff", "summation", "product", "pi", "integral", "ordfeminine",
		"ordmasculine", "Omega", "ae", "oslash", "questiondown", "exclamdown", "logicalnot", "radical",
		"florin", "approxequal", "Delta", "guillemotleft", "guillemotright", "ellipsis", "space",
		"Agrave", "Atilde", "Otilde", "OE", "oe", "endash", "emdash", "quotedblleft", "quotedblright",
		"quoteleft", "quoteright", "divide", "lozenge", "ydieresis", "Ydieresis", "fraction", "Euro",
		"guilsinglleft", "guilsinglright", "fi", "fl", "daggerdbl", "periodcentered", "quotesinglbase",
		"quotedblbase", "perthousand", "Acircumflex", "Ecircumflex", "Aacute", "Edieresis", "Egrave",
		"Iacute", "Icircumflex", "Idieresis", "Igrave", "Oacute", "Ocircumflex", null, "Ograve",
		"Uacute", "Ucircumflex", "Ugrave", "dotlessi", "circumflex", "tilde", "macron", "breve",
		"dotaccent", "ring", "cedilla", "hungarumlaut", "ogonek", "caron"
	};

	/**
	 * Maps the ASCII positions to mathematical and Greek names instead of Latin letters: 45 gives
	 * "minus", 64 "congruent" and 65 "Alpha". Text in this encoding therefore cannot be read as
	 * ASCII. Codes 127 to 159 are null, and the upper half starts with "Euro" at 160. It holds
	 * arrows, relations and the pieces of large brackets, braces and integrals.
	 */
	public static final String[] symbolEncoding = {
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		"space", "exclam", "universal", "numbersign", "existential", "percent", "ampersand", "suchthat",
		"parenleft", "parenright", "asteriskmath", "plus", "comma", "minus", "period", "slash", "zero",
		"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "colon", "semicolon",
		"less", "equal", "greater", "question", "congruent", "Alpha", "Beta", "Chi", "Delta", "Epsilon",
		"Phi", "Gamma", "Eta", "Iota", "theta1", "Kappa", "Lambda", "Mu", "Nu", "Omicron", "Pi", "Theta",
		"Rho", "Sigma", "Tau", "Upsilon", "sigma1", "Omega", "Xi", "Psi", "Zeta", "bracketleft",
		"therefore", "bracketright", "perpendicular", "underscore", "radicalex", "alpha", "beta", "chi",
		"delta", "epsilon", "phi", "gamma", "eta", "iota", "phi1", "kappa", "lambda", "mu", "nu",
		"omicron", "pi", "theta", "rho", "sigma", "tau", "upsilon", "omega1", "omega", "xi", "psi",
		"zeta", "braceleft", "bar", "braceright", "similar", null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, "Euro", "Upsilon1", "minute",
		"lessequal", "fraction", "infinity", "florin", "club", "diamond", "heart", "spade", "arrowboth",
		"arrowleft", "arrowup", "arrowright", "arrowdown", "degree", "plusminus", "second",
		"greaterequal", "multiply", "proportional", "partialdiff", "bullet", "divide", "notequal",
		"equivalence", "approxequal", "ellipsis", "arrowvertex", "arrowhorizex", "carriagereturn",
		"aleph", "Ifraktur", "Rfraktur", "weierstrass", "circlemultiply", "circleplus", "emptyset",
		"intersection", "union", "propersuperset", "reflexsuperset", "notsubset", "propersubset",
		"reflexsubset", "element", "notelement", "angle", "gradient", "registerserif", "copyrightserif",
		"trademarkserif", "product", "radical", "dotmath", "logicalnot", "logicaland", "logicalor",
		"arrowdblboth", "arrowdblleft", "arrowdblup", "arrowdblright", "arrowdbldown", "lozenge",
		"angleleft", "registersans", "copyrightsans", "trademarksans", "summation", "parenlefttp",
		"parenleftex", "parenleftbt", "bracketlefttp", "bracketleftex", "bracketleftbt", "bracelefttp",
		"braceleftmid", "braceleftbt", "braceex", null, "angleright", "integral", "integraltp",
		"integralex", "integralbt", "parenrighttp", "parenrightex", "parenrightbt", "bracketrighttp",
		"bracketrightex", "bracketrightbt", "bracerighttp", "bracerightmid", "bracerightbt", null
	};

	/**
	 * Apart from "space" at 32, every name is "a" followed by a number. These numbers do not
	 * follow the codes: 33 is "a1" and 34 is "a2", but 35 is "a202". The last code and the one
	 * after "a182" are null.
	 */
	public static final String[] zapfDingbatsEncoding = {
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		"space", "a1", "a2", "a202", "a3", "a4", "a5", "a119", "a118", "a117", "a11", "a12", "a13",
		"a14", "a15", "a16", "a105", "a17", "a18", "a19", "a20", "a21", "a22", "a23", "a24", "a25",
		"a26", "a27", "a28", "a6", "a7", "a8", "a9", "a10", "a29", "a30", "a31", "a32", "a33", "a34",
		"a35", "a36", "a37", "a38", "a39", "a40", "a41", "a42", "a43", "a44", "a45", "a46", "a47", "a48",
		"a49", "a50", "a51", "a52", "a53", "a54", "a55", "a56", "a57", "a58", "a59", "a60", "a61", "a62",
		"a63", "a64", "a65", "a66", "a67", "a68", "a69", "a70", "a71", "a72", "a73", "a74", "a203",
		"a75", "a204", "a76", "a77", "a78", "a79", "a81", "a82", "a83", "a84", "a97", "a98", "a99",
		"a100", null, "a89", "a90", "a93", "a94", "a91", "a92", "a205", "a85", "a206", "a86", "a87",
		"a88", "a95", "a96", null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, "a101", "a102", "a103", "a104", "a106", "a107", "a108",
		"a112", "a111", "a110", "a109", "a120", "a121", "a122", "a123", "a124", "a125", "a126", "a127",
		"a128", "a129", "a130", "a131", "a132", "a133", "a134", "a135", "a136", "a137", "a138", "a139",
		"a140", "a141", "a142", "a143", "a144", "a145", "a146", "a147", "a148", "a149", "a150", "a151",
		"a152", "a153", "a154", "a155", "a156", "a157", "a158", "a159", "a160", "a161", "a163", "a164",
		"a196", "a165", "a192", "a166", "a167", "a168", "a169", "a170", "a171", "a172", "a173", "a162",
		"a174", "a175", "a176", "a177", "a178", "a179", "a193", "a180", "a199", "a181", "a200", "a182",
		null, "a201", "a183", "a184", "a197", "a185", "a194", "a198", "a186", "a195", "a187", "a188",
		"a189", "a190", "a191", null
	};

	/**
	 * Unlike the other tables, codes 24 to 31 carry accent names, from "breve" to "tilde". Codes
	 * 128 to 160 differ from winAnsiEncoding: 128 is "bullet", 138 "minus", 147 and 148 "fi" and
	 * "fl", 159 null and 160 "Euro". Code 173 is null where winAnsiEncoding has "hyphen". The rest
	 * of the upper half, from 161 to 255, matches the winAnsiEncoding Latin order.
	 */
	public static final String[] PDFDocEncoding = {
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, "breve", "caron", "circumflex", "dotaccent",
		"hungarumlaut", "ogonek", "ring", "tilde", "space", "exclam", "quotedbl", "numbersign", "dollar",
		"percent", "ampersand", "quotesingle", "parenleft", "parenright", "asterisk", "plus", "comma",
		"hyphen", "period", "slash", "zero", "one", "two", "three", "four", "five", "six", "seven",
		"eight", "nine", "colon", "semicolon", "less", "equal", "greater", "question", "at", "A", "B",
		"C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
		"V", "W", "X", "Y", "Z", "bracketleft", "backslash", "bracketright", "asciicircum", "underscore",
		"grave", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q",
		"r", "s", "t", "u", "v", "w", "x", "y", "z", "braceleft", "bar", "braceright", "asciitilde",
		null, "bullet", "dagger", "daggerdbl", "ellipsis", "emdash", "endash", "florin", "fraction",
		"guilsinglleft", "guilsinglright", "minus", "perthousand", "quotedblbase", "quotedblleft",
		"quotedblright", "quoteleft", "quoteright", "quotesinglbase", "trademark", "fi", "fl", "Lslash",
		"OE", "Scaron", "Ydieresis", "Zcaron", "dotlessi", "lslash", "oe", "scaron", "zcaron", null,
		"Euro", "exclamdown", "cent", "sterling", "currency", "yen", "brokenbar", "section", "dieresis",
		"copyright", "ordfeminine", "guillemotleft", "logicalnot", null, "registered", "macron",
		"degree", "plusminus", "twosuperior", "threesuperior", "acute", "mu", "paragraph",
		"periodcentered", "cedilla", "onesuperior", "ordmasculine", "guillemotright", "onequarter",
		"onehalf", "threequarters", "questiondown", "Agrave", "Aacute", "Acircumflex", "Atilde",
		"Adieresis", "Aring", "AE", "Ccedilla", "Egrave", "Eacute", "Ecircumflex", "Edieresis", "Igrave",
		"Iacute", "Icircumflex", "Idieresis", "Eth", "Ntilde", "Ograve", "Oacute", "Ocircumflex",
		"Otilde", "Odieresis", "multiply", "Oslash", "Ugrave", "Uacute", "Ucircumflex", "Udieresis",
		"Yacute", "Thorn", "germandbls", "agrave", "aacute", "acircumflex", "atilde", "adieresis",
		"aring", "ae", "ccedilla", "egrave", "eacute", "ecircumflex", "edieresis", "igrave", "iacute",
		"icircumflex", "idieresis", "eth", "ntilde", "ograve", "oacute", "ocircumflex", "otilde",
		"odieresis", "divide", "oslash", "ugrave", "uacute", "ucircumflex", "udieresis", "yacute",
		"thorn", "ydieresis"
	};

	/**
	 * The MacExpert encoding: no glyph names are known here for its codes (expert fonts are only
	 * read through their embedded font programs), so every code is null.
	 */
	public static final String[] macExpertEncoding = new String[256];
}
