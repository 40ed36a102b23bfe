/*
 * Holds fixed lookup tables for Type 1 and CFF font parsing as static arrays, built once when the
 * class loads. An encoding array maps a byte code from 0 to 255 to a glyph name, or to null where
 * no name is set. The standard-strings array maps a SID to a name, and a charset array maps a
 * glyph index to a SID. A glyph's name is therefore found in two steps: read its SID from a
 * charset, then read the name at that SID in the strings table. Each array is a single static
 * instance, so any code holding one sees the same object, and writing into it would change it for
 * every font.
 */
package com.tf.thinkdroid.pdf.fofi;

import com.tf.thinkdroid.pdf.pdf.FontEncodingTables;

/**
 * Tables of the Type 1 and CFF font formats: the standard encodings, the CFF standard strings
 * (SIDs 0 to 390) and the predefined CFF charsets (as SID lists).
 */
final class FoFiEncodings {

	/**
	 * Only static tables live here, so the private constructor keeps the class from being
	 * instantiated.
	 */
	private FoFiEncodings() {
	}

	/**
	 * Refers to the same array object as the PDF layer's standard encoding table, so both layers
	 * read identical names for each code. FoFiType1 hands this very array out from getEncoding
	 * when a font declares StandardEncoding.
	 */
	static final String[] type1StandardEncoding = FontEncodingTables.standardEncoding;

	/**
	 * The expert encoding's glyph names are not part of this build; expert-encoded fonts get
	 * no names through it.
	 */
	static final String[] type1ExpertEncoding = new String[256];

	/**
	 * The position of each name is its SID: index 0 is ".notdef" and, counting on, index 34 is
	 * "A", so a charset entry of 34 names the glyph A. The order must not change, because the SID
	 * is used directly as the index. The trailing entries from "001.000" on are version and weight
	 * strings rather than glyph names.
	 */
	static final String[] type1CStdStrings = {
		".notdef", "space", "exclam", "quotedbl", "numbersign", "dollar", "percent", "ampersand",
		"quoteright", "parenleft", "parenright", "asterisk", "plus", "comma", "hyphen", "period",
		"slash", "zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "colon",
		"semicolon", "less", "equal", "greater", "question", "at", "A", "B", "C", "D", "E", "F", "G",
		"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
		"bracketleft", "backslash", "bracketright", "asciicircum", "underscore", "quoteleft", "a", "b",
		"c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u",
		"v", "w", "x", "y", "z", "braceleft", "bar", "braceright", "asciitilde", "exclamdown", "cent",
		"sterling", "fraction", "yen", "florin", "section", "currency", "quotesingle", "quotedblleft",
		"guillemotleft", "guilsinglleft", "guilsinglright", "fi", "fl", "endash", "dagger", "daggerdbl",
		"periodcentered", "paragraph", "bullet", "quotesinglbase", "quotedblbase", "quotedblright",
		"guillemotright", "ellipsis", "perthousand", "questiondown", "grave", "acute", "circumflex",
		"tilde", "macron", "breve", "dotaccent", "dieresis", "ring", "cedilla", "hungarumlaut", "ogonek",
		"caron", "emdash", "AE", "ordfeminine", "Lslash", "Oslash", "OE", "ordmasculine", "ae",
		"dotlessi", "lslash", "oslash", "oe", "germandbls", "onesuperior", "logicalnot", "mu",
		"trademark", "Eth", "onehalf", "plusminus", "Thorn", "onequarter", "divide", "brokenbar",
		"degree", "thorn", "threequarters", "twosuperior", "registered", "minus", "eth", "multiply",
		"threesuperior", "copyright", "Aacute", "Acircumflex", "Adieresis", "Agrave", "Aring", "Atilde",
		"Ccedilla", "Eacute", "Ecircumflex", "Edieresis", "Egrave", "Iacute", "Icircumflex", "Idieresis",
		"Igrave", "Ntilde", "Oacute", "Ocircumflex", "Odieresis", "Ograve", "Otilde", "Scaron", "Uacute",
		"Ucircumflex", "Udieresis", "Ugrave", "Yacute", "Ydieresis", "Zcaron", "aacute", "acircumflex",
		"adieresis", "agrave", "aring", "atilde", "ccedilla", "eacute", "ecircumflex", "edieresis",
		"egrave", "iacute", "icircumflex", "idieresis", "igrave", "ntilde", "oacute", "ocircumflex",
		"odieresis", "ograve", "otilde", "scaron", "uacute", "ucircumflex", "udieresis", "ugrave",
		"yacute", "ydieresis", "zcaron", "exclamsmall", "Hungarumlautsmall", "dollaroldstyle",
		"dollarsuperior", "ampersandsmall", "Acutesmall", "parenleftsuperior", "parenrightsuperior",
		"twodotenleader", "onedotenleader", "zerooldstyle", "oneoldstyle", "twooldstyle",
		"threeoldstyle", "fouroldstyle", "fiveoldstyle", "sixoldstyle", "sevenoldstyle", "eightoldstyle",
		"nineoldstyle", "commasuperior", "threequartersemdash", "periodsuperior", "questionsmall",
		"asuperior", "bsuperior", "centsuperior", "dsuperior", "esuperior", "isuperior", "lsuperior",
		"msuperior", "nsuperior", "osuperior", "rsuperior", "ssuperior", "tsuperior", "ff", "ffi", "ffl",
		"parenleftinferior", "parenrightinferior", "Circumflexsmall", "hyphensuperior", "Gravesmall",
		"Asmall", "Bsmall", "Csmall", "Dsmall", "Esmall", "Fsmall", "Gsmall", "Hsmall", "Ismall",
		"Jsmall", "Ksmall", "Lsmall", "Msmall", "Nsmall", "Osmall", "Psmall", "Qsmall", "Rsmall",
		"Ssmall", "Tsmall", "Usmall", "Vsmall", "Wsmall", "Xsmall", "Ysmall", "Zsmall", "colonmonetary",
		"onefitted", "rupiah", "Tildesmall", "exclamdownsmall", "centoldstyle", "Lslashsmall",
		"Scaronsmall", "Zcaronsmall", "Dieresissmall", "Brevesmall", "Caronsmall", "Dotaccentsmall",
		"Macronsmall", "figuredash", "hypheninferior", "Ogoneksmall", "Ringsmall", "Cedillasmall",
		"questiondownsmall", "oneeighth", "threeeighths", "fiveeighths", "seveneighths", "onethird",
		"twothirds", "zerosuperior", "foursuperior", "fivesuperior", "sixsuperior", "sevensuperior",
		"eightsuperior", "ninesuperior", "zeroinferior", "oneinferior", "twoinferior", "threeinferior",
		"fourinferior", "fiveinferior", "sixinferior", "seveninferior", "eightinferior", "nineinferior",
		"centinferior", "dollarinferior", "periodinferior", "commainferior", "Agravesmall",
		"Aacutesmall", "Acircumflexsmall", "Atildesmall", "Adieresissmall", "Aringsmall", "AEsmall",
		"Ccedillasmall", "Egravesmall", "Eacutesmall", "Ecircumflexsmall", "Edieresissmall",
		"Igravesmall", "Iacutesmall", "Icircumflexsmall", "Idieresissmall", "Ethsmall", "Ntildesmall",
		"Ogravesmall", "Oacutesmall", "Ocircumflexsmall", "Otildesmall", "Odieresissmall", "OEsmall",
		"Oslashsmall", "Ugravesmall", "Uacutesmall", "Ucircumflexsmall", "Udieresissmall", "Yacutesmall",
		"Thornsmall", "Ydieresissmall", "001.000", "001.001", "001.002", "001.003", "Black", "Bold",
		"Book", "Light", "Medium", "Regular", "Roman", "Semibold"
	};

	/** The ISOAdobe charset: SIDs 0 to 228 in order. */
	static final int[] type1CISOAdobeCharset = new int[229];
	static {
		// The identity mapping gives glyph i the SID i, so under this charset glyph 0 is
		// ".notdef", glyph 34 is "A" and the last glyph, 228, is "zcaron".
		for (int i = 0; i < type1CISOAdobeCharset.length; ++i) {
			type1CISOAdobeCharset[i] = i;
		}
	}

	/**
	 * The Expert and ExpertSubset charsets are not part of this build: fonts using them (rare)
	 * are read with only the .notdef glyph named.
	 */
	static final int[] type1CExpertCharset = {0};
	/**
	 * A one-entry charset: glyph 0 maps to SID 0, ".notdef", and no other glyph index has an
	 * entry.
	 */
	static final int[] type1CExpertSubsetCharset = {0};
}
