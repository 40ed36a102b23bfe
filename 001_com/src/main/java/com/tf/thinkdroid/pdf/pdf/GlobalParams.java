/*
 * Holds one process-wide instance whose constructor turns the glyph table into a name-to-Unicode
 * map and inverts FontEncodingTables.macRomanEncoding into a name-to-code map. mapNameToUnicode
 * consults that map first and only then reads uniXXXX or uXXXX style names as hex, while
 * getMacRomanCharCode is a plain lookup. getCMap fills a cache keyed by collection and CMap name,
 * so each CMap is created, and an unknown one reported, once per key for all documents. The two
 * glyph maps are written only during construction; the CMap cache is the one piece of state that
 * changes later, and the remaining getters return fixed answers.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Hashtable;

/**
 * Settings and tables shared by all documents: the glyph name to Unicode table, the predefined
 * CMaps and the error reporting switch.
 */
final class GlobalParams {

	/**
	 * Created eagerly when the class is initialized, so the first use of GlobalParams pays for
	 * parsing the whole glyph table; the private constructor keeps this the only instance.
	 */
	static final GlobalParams obj = new GlobalParams();

	// glyph names of the standard, symbol and dingbat fonts with their Unicode values (hex)
	private static final String nameToUnicodeTab =
		"A 0041 AE 00c6 Aacute 00c1 Acircumflex 00c2 Adieresis 00c4 Agrave 00c0 Alpha 0391 "
			+ "Aring 00c5 Atilde 00c3 B 0042 Beta 0392 C 0043 Ccedilla 00c7 Chi 03a7 D 0044 Delta 0394 "
			+ "E 0045 Eacute 00c9 Ecircumflex 00ca Edieresis 00cb Egrave 00c8 Epsilon 0395 Eta 0397 "
			+ "Eth 00d0 Euro 20ac F 0046 G 0047 Gamma 0393 H 0048 I 0049 Iacute 00cd Icircumflex 00ce "
			+ "Idieresis 00cf Ifraktur 2111 Igrave 00cc Iota 0399 J 004a K 004b Kappa 039a L 004c "
			+ "Lambda 039b Lslash 0141 M 004d Mu 039c N 004e Ntilde 00d1 Nu 039d O 004f OE 0152 "
			+ "Oacute 00d3 Ocircumflex 00d4 Odieresis 00d6 Ograve 00d2 Omega 03a9 Omicron 039f Oslash 00d8 "
			+ "Otilde 00d5 P 0050 Phi 03a6 Pi 03a0 Psi 03a8 Q 0051 R 0052 Rfraktur 211c Rho 03a1 S 0053 "
			+ "Scaron 0160 Sigma 03a3 T 0054 Tau 03a4 Theta 0398 Thorn 00de U 0055 Uacute 00da "
			+ "Ucircumflex 00db Udieresis 00dc Ugrave 00d9 Upsilon 03a5 Upsilon1 03d2 V 0056 W 0057 X 0058 "
			+ "Xi 039e Y 0059 Yacute 00dd Ydieresis 0178 Z 005a Zcaron 017d Zeta 0396 a 0061 a1 2701 "
			+ "a10 2721 a100 275e a101 2761 a102 2762 a103 2763 a104 2764 a105 2710 a106 2765 a107 2766 "
			+ "a108 2767 a109 2660 a11 261b a110 2665 a111 2666 a112 2663 a117 2709 a118 2708 a119 2707 "
			+ "a12 261e a120 2460 a121 2461 a122 2462 a123 2463 a124 2464 a125 2465 a126 2466 a127 2467 "
			+ "a128 2468 a129 2469 a13 270c a130 2776 a131 2777 a132 2778 a133 2779 a134 277a a135 277b "
			+ "a136 277c a137 277d a138 277e a139 277f a14 270d a140 2780 a141 2781 a142 2782 a143 2783 "
			+ "a144 2784 a145 2785 a146 2786 a147 2787 a148 2788 a149 2789 a15 270e a150 278a a151 278b "
			+ "a152 278c a153 278d a154 278e a155 278f a156 2790 a157 2791 a158 2792 a159 2793 a16 270f "
			+ "a160 2794 a161 2192 a162 27a3 a163 2194 a164 2195 a165 2799 a166 279b a167 279c a168 279d "
			+ "a169 279e a17 2711 a170 279f a171 27a0 a172 27a1 a173 27a2 a174 27a4 a175 27a5 a176 27a6 "
			+ "a177 27a7 a178 27a8 a179 27a9 a18 2712 a180 27ab a181 27ad a182 27af a183 27b2 a184 27b3 "
			+ "a185 27b5 a186 27b8 a187 27ba a188 27bb a189 27bc a19 2713 a190 27bd a191 27be a192 279a "
			+ "a193 27aa a194 27b6 a195 27b9 a196 2798 a197 27b4 a198 27b7 a199 27ac a2 2702 a20 2714 "
			+ "a200 27ae a201 27b1 a202 2703 a203 2750 a204 2752 a205 f8dd a206 f8df a21 2715 a22 2716 "
			+ "a23 2717 a24 2718 a25 2719 a26 271a a27 271b a28 271c a29 2722 a3 2704 a30 2723 a31 2724 "
			+ "a32 2725 a33 2726 a34 2727 a35 2605 a36 2729 a37 272a a38 272b a39 272c a4 260e a40 272d "
			+ "a41 272e a42 272f a43 2730 a44 2731 a45 2732 a46 2733 a47 2734 a48 2735 a49 2736 a5 2706 "
			+ "a50 2737 a51 2738 a52 2739 a53 273a a54 273b a55 273c a56 273d a57 273e a58 273f a59 2740 "
			+ "a6 271d a60 2741 a61 2742 a62 2743 a63 2744 a64 2745 a65 2746 a66 2747 a67 2748 a68 2749 "
			+ "a69 274a a7 271e a70 274b a71 25cf a72 274d a73 25a0 a74 274f a75 2751 a76 25b2 a77 25bc "
			+ "a78 25c6 a79 2756 a8 271f a81 25d7 a82 2758 a83 2759 a84 275a a85 f8de a86 f8e0 a87 f8e1 "
			+ "a88 f8e2 a89 f8d7 a9 2720 a90 f8d8 a91 f8db a92 f8dc a93 f8d9 a94 f8da a95 f8e3 a96 f8e4 "
			+ "a97 275b a98 275c a99 275d aacute 00e1 acircumflex 00e2 acute 00b4 adieresis 00e4 ae 00e6 "
			+ "agrave 00e0 aleph 2135 alpha 03b1 ampersand 0026 angle 2220 angleleft 2329 angleright 232a "
			+ "approxequal 2248 aring 00e5 arrowboth 2194 arrowdblboth 21d4 arrowdbldown 21d3 "
			+ "arrowdblleft 21d0 arrowdblright 21d2 arrowdblup 21d1 arrowdown 2193 arrowhorizex f8e7 "
			+ "arrowleft 2190 arrowright 2192 arrowup 2191 arrowvertex f8e6 asciicircum 005e "
			+ "asciitilde 007e asterisk 002a asteriskmath 2217 at 0040 atilde 00e3 b 0062 backslash 005c "
			+ "bar 007c beta 03b2 braceex f8f4 braceleft 007b braceleftbt f8f3 braceleftmid f8f2 "
			+ "bracelefttp f8f1 braceright 007d bracerightbt f8fe bracerightmid f8fd bracerighttp f8fc "
			+ "bracketleft 005b bracketleftbt f8f0 bracketleftex f8ef bracketlefttp f8ee bracketright 005d "
			+ "bracketrightbt f8fb bracketrightex f8fa bracketrighttp f8f9 breve 02d8 brokenbar 00a6 "
			+ "bullet 2022 c 0063 caron 02c7 carriagereturn 21b5 ccedilla 00e7 cedilla 00b8 cent 00a2 "
			+ "chi 03c7 circlemultiply 2297 circleplus 2295 circumflex 02c6 club 2663 colon 003a "
			+ "comma 002c congruent 2245 copyright 00a9 copyrightsans f8e9 copyrightserif f6d9 "
			+ "currency 00a4 d 0064 dagger 2020 daggerdbl 2021 degree 00b0 delta 03b4 diamond 2666 "
			+ "dieresis 00a8 divide 00f7 dollar 0024 dotaccent 02d9 dotlessi 0131 dotlessj 0237 "
			+ "dotmath 22c5 e 0065 eacute 00e9 ecircumflex 00ea edieresis 00eb egrave 00e8 eight 0038 "
			+ "element 2208 ellipsis 2026 emdash 2014 emptyset 2205 endash 2013 epsilon 03b5 equal 003d "
			+ "equivalence 2261 eta 03b7 eth 00f0 exclam 0021 exclamdown 00a1 existential 2203 f 0066 "
			+ "ff fb00 ffi fb03 ffl fb04 fi fb01 five 0035 fl fb02 florin 0192 four 0034 fraction 2044 "
			+ "g 0067 gamma 03b3 germandbls 00df gradient 2207 grave 0060 greater 003e greaterequal 2265 "
			+ "guillemotleft 00ab guillemotright 00bb guilsinglleft 2039 guilsinglright 203a h 0068 "
			+ "heart 2665 hungarumlaut 02dd hyphen 002d i 0069 iacute 00ed icircumflex 00ee idieresis 00ef "
			+ "igrave 00ec infinity 221e integral 222b integralbt 2321 integralex f8f5 integraltp 2320 "
			+ "intersection 2229 iota 03b9 j 006a k 006b kappa 03ba l 006c lambda 03bb less 003c "
			+ "lessequal 2264 logicaland 2227 logicalnot 00ac logicalor 2228 lozenge 25ca lslash 0142 "
			+ "m 006d macron 00af minus 2212 minute 2032 mu 00b5 multiply 00d7 n 006e nbspace 00a0 "
			+ "nine 0039 notelement 2209 notequal 2260 notsubset 2284 ntilde 00f1 nu 03bd numbersign 0023 "
			+ "o 006f oacute 00f3 ocircumflex 00f4 odieresis 00f6 oe 0153 ogonek 02db ograve 00f2 "
			+ "omega 03c9 omega1 03d6 omicron 03bf one 0031 onehalf 00bd onequarter 00bc onesuperior 00b9 "
			+ "ordfeminine 00aa ordmasculine 00ba oslash 00f8 otilde 00f5 p 0070 paragraph 00b6 "
			+ "parenleft 0028 parenleftbt f8ed parenleftex f8ec parenlefttp f8eb parenright 0029 "
			+ "parenrightbt f8f8 parenrightex f8f7 parenrighttp f8f6 partialdiff 2202 percent 0025 "
			+ "period 002e periodcentered 00b7 perpendicular 22a5 perthousand 2030 phi 03c6 phi1 03d5 "
			+ "pi 03c0 plus 002b plusminus 00b1 product 220f propersubset 2282 propersuperset 2283 "
			+ "proportional 221d psi 03c8 q 0071 question 003f questiondown 00bf quotedbl 0022 "
			+ "quotedblbase 201e quotedblleft 201c quotedblright 201d quoteleft 2018 quoteright 2019 "
			+ "quotesinglbase 201a quotesingle 0027 r 0072 radical 221a radicalex f8e5 reflexsubset 2286 "
			+ "reflexsuperset 2287 registered 00ae registersans f8e8 registerserif f6da rho 03c1 ring 02da "
			+ "s 0073 scaron 0161 second 2033 section 00a7 semicolon 003b seven 0037 sfthyphen 00ad "
			+ "sigma 03c3 sigma1 03c2 similar 223c six 0036 slash 002f space 0020 spade 2660 sterling 00a3 "
			+ "suchthat 220b summation 2211 t 0074 tau 03c4 therefore 2234 theta 03b8 theta1 03d1 "
			+ "thorn 00fe three 0033 threequarters 00be threesuperior 00b3 tilde 02dc trademark 2122 "
			+ "trademarksans f8ea trademarkserif f6db two 0032 twosuperior 00b2 u 0075 uacute 00fa "
			+ "ucircumflex 00fb udieresis 00fc ugrave 00f9 underscore 005f union 222a universal 2200 "
			+ "upsilon 03c5 v 0076 w 0077 weierstrass 2118 x 0078 xi 03be y 0079 yacute 00fd "
			+ "ydieresis 00ff yen 00a5 z 007a zcaron 017e zero 0030 zeta 03b6 ";

	/**
	 * Filled only by the constructor; mapNameToUnicode takes a lookup result of 0 to mean the name
	 * is absent.
	 */
	private final NameToCharCode nameToUnicode = new NameToCharCode();
	/**
	 * Inverse of FontEncodingTables.macRomanEncoding: glyph name to its byte code, filled only by
	 * the constructor.
	 */
	private final NameToCharCode macRomanReverseMap = new NameToCharCode();
	/**
	 * Cache of CMaps keyed by "collection/name"; it only grows, and getCMap is its only reader and
	 * writer.
	 */
	private final Hashtable<String, CMap> cMaps = new Hashtable<String, CMap>();

	private GlobalParams() {
		// Trimming drops the table's trailing space so split yields no empty last token; tokens
		// then alternate name and hex value, e.g. "A", "0041", "AE", "00c6".
		String[] tokens = nameToUnicodeTab.trim().split(" ");
		// Steps two tokens at a time; the i + 1 bound skips a final name that has no value after
		// it.
		for (int i = 0; i + 1 < tokens.length; i += 2) {
			// Radix 16: "00c6" becomes 198 and "20ac" becomes 8364.
			nameToUnicode.add(tokens[i], Integer.parseInt(tokens[i + 1], 16));
		}
		// Walks the codes downward, so when a name sits at several codes the lower code is added
		// after the higher one.
		for (int i = 255; i >= 0; --i) {
			// Codes with no glyph name hold null and get no entry.
			if (FontEncodingTables.macRomanEncoding[i] != null) {
				macRomanReverseMap.add(FontEncodingTables.macRomanEncoding[i], i);
			}
		}
	}

	/**
	 * The Unicode value of a glyph name, or 0 when it is not known. Besides the table, names of
	 * the forms uniXXXX and uXXXX[XX] are read as their hex value.
	 */
	final int mapNameToUnicode(String charName) {
		// The table is tried before any hex parsing, so a listed name such as "union" maps to 222a
		// instead of being read as the digits "nion".
		int u = nameToUnicode.lookup(charName);
		if (u != 0) {
			return u;
		}
		String hex = null;
		// Exactly four hex digits after "uni": "uni20AC" has length 7 and gives 0x20ac.
		if (charName.startsWith("uni") && charName.length() == 7) {
			hex = charName.substring(3);
		} else if (charName.startsWith("u") && charName.length() >= 5 && charName.length() <= 7) {
			hex = charName.substring(1);
		}
		if (hex != null) {
			// Digits are not checked beforehand; parseInt decides, and a non-hex character throws
			// and is answered with 0 below.
			try {
				return Integer.parseInt(hex, 16);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		// A name that is neither listed nor in a hex form gets 0, the same answer as a failed
		// parse.
		return 0;
	}

	/**
	 * The MacRoman code of a glyph name, or 0.
	 */
	final int getMacRomanCharCode(String charName) {
		return macRomanReverseMap.lookup(charName);
	}

	/**
	 * No CID-to-Unicode files are installed, so CID fonts without a ToUnicode CMap have no
	 * Unicode mapping.
	 */
	final CharCodeToUnicode getCIDToUnicode(String collection, String fileName) {
		// Both arguments are ignored and the result is always null.
		return null;
	}

	/**
	 * No font-specific Unicode-to-Unicode maps are installed.
	 */
	final CharCodeToUnicode getUnicodeToUnicode(String fontName) {
		// fontName is ignored; the result is always null.
		return null;
	}

	/**
	 * The Identity CMaps are built in (two-byte codes are CIDs). Other predefined CMaps are not
	 * installed: they are reported and read as Identity in their writing mode.
	 */
	final synchronized CMap getCMap(String collection, String cMapName) {
		// The key joins both names with a slash, so collection C and name Identity-H give
		// "C/Identity-H".
		String key = collection + "/" + cMapName;
		// The get and the put below run under the method's lock; Hashtable alone would not stop
		// two threads from both missing here and each creating and reporting the same CMap.
		CMap cMap = cMaps.get(key);
		if (cMap == null) {
			// Any name starting with "Identity" passes without a report; other names are reported
			// once per key, because the CMap built below is cached and later calls find it.
			if (!cMapName.startsWith("Identity")) {
				PDFError.error(-1, "Unknown CMap '" + cMapName + "' for character collection '" + collection + "'");
			}
			// Writing mode is 1 when the name ends in "-V" and 0 otherwise: "Identity-V" gives 1,
			// while "Identity-H" and an unknown "Foo" give 0.
			cMap = new CMap(collection, cMapName, cMapName.endsWith("-V") ? 1 : 0);
			cMaps.put(key, cMap);
		}
		return cMap;
	}

	/**
	 * Fixed at true; this class has no setter to change it.
	 */
	final boolean getMapNumericCharNames() {
		return true;
	}

	final boolean getMapUnknownCharNames() {
		return false;
	}

	/**
	 * Errors are always reported.
	 */
	final boolean getErrQuiet() {
		return false;
	}
}
