/*
 * Holds parallel tables for the standard fonts and turns them into BuiltinFont objects on demand.
 * The names, metric rows and width strings all share one index. The single instance obj caches one
 * BuiltinFont per index. getBuiltinFont parses the width string into name/width pairs, picks a
 * base encoding by font name, unpacks the metric row and attaches a rasterizer font from one
 * lazily made RgxFontDict. The fonts cache and the dictionary are created and filled only inside
 * the synchronized getBuiltinFont, so two threads asking for the same font at once build it once.
 * Adding or reordering a font means changing names, metrics and widthTables together at the same
 * position, because the index is also passed unchanged to the rasterizer dictionary.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.RgxFont;
import com.tf.thinkdroid.pdf.render.RgxFontDict;

/**
 * The fourteen standard fonts: names, metrics and glyph widths (in thousandths of the font
 * size), in the order the rgx font dictionary numbers them. Fonts are built on first use.
 */
final class BuiltinFontTables {

	/**
	 * Substitutes for fonts without widths, by fixed width (0), sans serif (4) or serif (8), plus 2
	 * for bold and 1 for italic.
	 */
	static final int[] fontSubst = {
		0,	// Courier
		3,	// Courier-Oblique
		1,	// Courier-Bold
		2,	// Courier-BoldOblique
		4,	// Helvetica
		7,	// Helvetica-Oblique
		5,	// Helvetica-Bold
		6,	// Helvetica-BoldOblique
		12,	// Times-Roman
		11,	// Times-Italic
		9,	// Times-Bold
		10	// Times-BoldItalic
	};

	/**
	 * Names in ascending string order; a font's position here is its number for getBuiltinFont,
	 * getBuiltinFontName, metrics, widthTables and the rasterizer dictionary. Each value in
	 * fontSubst is the position in this array of the font named beside it, for example
	 * Courier-Oblique maps to 3, which is names[3], and Times-Roman maps to 12, which is
	 * names[12]. Symbol (8) and ZapfDingbats (13) have no entry in fontSubst.
	 */
	private static final String[] names = {
		"Courier",
		"Courier-Bold",
		"Courier-BoldOblique",
		"Courier-Oblique",
		"Helvetica",
		"Helvetica-Bold",
		"Helvetica-BoldOblique",
		"Helvetica-Oblique",
		"Symbol",
		"Times-Bold",
		"Times-BoldItalic",
		"Times-Italic",
		"Times-Roman",
		"ZapfDingbats"
	};

	/**
	 * One row per font, in the same order as names, seven values each: getBuiltinFont passes m[0]
	 * as ascent, m[1] as descent, m[2] to m[5] as the four bounding-box values and m[6] as the
	 * flags, all positionally to the BuiltinFont constructor. For Courier (row 0) that gives
	 * ascent 629, descent -157 and box values -23, -250, 715, 805. Each row must keep exactly
	 * seven entries, since m[6] is read directly and a shorter row would throw
	 * ArrayIndexOutOfBoundsException on first use of that font.
	 */
	private static final int[][] metrics = {
		// ascent, descent, bbox, flags
		{629, -157, -23, -250, 715, 805, 0x21},
		{629, -157, -113, -250, 749, 801, 0x40021},
		{629, -157, -57, -250, 869, 801, 0x40061},
		{629, -157, -27, -250, 849, 805, 0x61},
		{718, -207, -166, -225, 1000, 931, 0x20},
		{718, -207, -170, -228, 1003, 962, 0x40020},
		{718, -207, -174, -228, 1114, 962, 0x40060},
		{718, -207, -170, -225, 1116, 931, 0x60},
		{1010, -293, -180, -293, 1090, 1010, 0x4},
		{683, -217, -168, -218, 1000, 935, 0x40022},
		{683, -217, -200, -218, 996, 921, 0x40062},
		{683, -217, -169, -217, 1010, 883, 0x62},
		{683, -217, -168, -218, 1000, 898, 0x22},
		{820, -143, -1, -143, 981, 820, 0x4}
	};

	// glyph name and width pairs
	private static final String[] widthTables = {
		"asciicircum 600 asciitilde 600 Scaron 600 Zcaron 600 scaron 600 zcaron 600 Ydieresis 600 "
			+ "trademark 600 quotesingle 600 Euro 600 space 600 exclam 600 quotedbl 600 numbersign 600 "
			+ "dollar 600 percent 600 ampersand 600 quoteright 600 parenleft 600 parenright 600 asterisk "
			+ "600 plus 600 comma 600 hyphen 600 period 600 slash 600 zero 600 one 600 two 600 three 600 "
			+ "four 600 five 600 six 600 seven 600 eight 600 nine 600 colon 600 semicolon 600 less 600 "
			+ "equal 600 greater 600 question 600 at 600 A 600 B 600 C 600 D 600 E 600 F 600 G 600 H 600 "
			+ "I 600 J 600 K 600 L 600 M 600 N 600 O 600 P 600 Q 600 R 600 S 600 T 600 U 600 V 600 W 600 "
			+ "X 600 Y 600 Z 600 bracketleft 600 backslash 600 bracketright 600 circumflex 600 "
			+ "underscore 600 quoteleft 600 a 600 b 600 c 600 d 600 e 600 f 600 g 600 h 600 i 600 j 600 "
			+ "k 600 l 600 m 600 n 600 o 600 p 600 q 600 r 600 s 600 t 600 u 600 v 600 w 600 x 600 y 600 "
			+ "z 600 braceleft 600 bar 600 braceright 600 tilde 600 quotesinglbase 600 guillemotleft 600 "
			+ "guillemotright 600 bullet 600 florin 600 fraction 600 perthousand 600 dagger 600 "
			+ "daggerdbl 600 endash 600 emdash 600 fi 600 fl 600 dotlessi 600 grave 600 hungarumlaut 600 "
			+ "dotaccent 600 breve 600 caron 600 ring 600 ogonek 600 quotedblleft 600 quotedblright 600 "
			+ "oe 600 lslash 600 quotedblbase 600 OE 600 Lslash 600 exclamdown 600 cent 600 sterling 600 "
			+ "currency 600 yen 600 brokenbar 600 section 600 dieresis 600 copyright 600 ordfeminine 600 "
			+ "guilsinglleft 600 logicalnot 600 minus 600 registered 600 macron 600 degree 600 plusminus "
			+ "600 twosuperior 600 threesuperior 600 acute 600 mu 600 paragraph 600 periodcentered 600 "
			+ "cedilla 600 onesuperior 600 ordmasculine 600 guilsinglright 600 onequarter 600 onehalf "
			+ "600 threequarters 600 questiondown 600 Agrave 600 Aacute 600 Acircumflex 600 Atilde 600 "
			+ "Adieresis 600 Aring 600 AE 600 Ccedilla 600 Egrave 600 Eacute 600 Ecircumflex 600 "
			+ "Edieresis 600 Igrave 600 Iacute 600 Icircumflex 600 Idieresis 600 Eth 600 Ntilde 600 "
			+ "Ograve 600 Oacute 600 Ocircumflex 600 Otilde 600 Odieresis 600 multiply 600 Oslash 600 "
			+ "Ugrave 600 Uacute 600 Ucircumflex 600 Udieresis 600 Yacute 600 Thorn 600 germandbls 600 "
			+ "agrave 600 aacute 600 acircumflex 600 atilde 600 adieresis 600 aring 600 ae 600 ccedilla "
			+ "600 egrave 600 eacute 600 ecircumflex 600 edieresis 600 igrave 600 iacute 600 icircumflex "
			+ "600 idieresis 600 eth 600 ntilde 600 ograve 600 oacute 600 ocircumflex 600 otilde 600 "
			+ "odieresis 600 divide 600 oslash 600 ugrave 600 uacute 600 ucircumflex 600 udieresis 600 "
			+ "yacute 600 thorn 600 ydieresis 600 ellipsis 600 ",
		"asciicircum 600 asciitilde 600 Scaron 600 Zcaron 600 scaron 600 zcaron 600 Ydieresis 600 "
			+ "trademark 600 quotesingle 600 Euro 600 space 600 exclam 600 quotedbl 600 numbersign 600 "
			+ "dollar 600 percent 600 ampersand 600 quoteright 600 parenleft 600 parenright 600 asterisk "
			+ "600 plus 600 comma 600 hyphen 600 period 600 slash 600 zero 600 one 600 two 600 three 600 "
			+ "four 600 five 600 six 600 seven 600 eight 600 nine 600 colon 600 semicolon 600 less 600 "
			+ "equal 600 greater 600 question 600 at 600 A 600 B 600 C 600 D 600 E 600 F 600 G 600 H 600 "
			+ "I 600 J 600 K 600 L 600 M 600 N 600 O 600 P 600 Q 600 R 600 S 600 T 600 U 600 V 600 W 600 "
			+ "X 600 Y 600 Z 600 bracketleft 600 backslash 600 bracketright 600 circumflex 600 "
			+ "underscore 600 quoteleft 600 a 600 b 600 c 600 d 600 e 600 f 600 g 600 h 600 i 600 j 600 "
			+ "k 600 l 600 m 600 n 600 o 600 p 600 q 600 r 600 s 600 t 600 u 600 v 600 w 600 x 600 y 600 "
			+ "z 600 braceleft 600 bar 600 braceright 600 tilde 600 quotesinglbase 600 guillemotleft 600 "
			+ "guillemotright 600 bullet 600 florin 600 fraction 600 perthousand 600 dagger 600 "
			+ "daggerdbl 600 endash 600 emdash 600 fi 600 fl 600 dotlessi 600 grave 600 hungarumlaut 600 "
			+ "dotaccent 600 breve 600 caron 600 ring 600 ogonek 600 quotedblleft 600 quotedblright 600 "
			+ "oe 600 lslash 600 quotedblbase 600 OE 600 Lslash 600 exclamdown 600 cent 600 sterling 600 "
			+ "currency 600 yen 600 brokenbar 600 section 600 dieresis 600 copyright 600 ordfeminine 600 "
			+ "guilsinglleft 600 logicalnot 600 minus 600 registered 600 macron 600 degree 600 plusminus "
			+ "600 twosuperior 600 threesuperior 600 acute 600 mu 600 paragraph 600 periodcentered 600 "
			+ "cedilla 600 onesuperior 600 ordmasculine 600 guilsinglright 600 onequarter 600 onehalf "
			+ "600 threequarters 600 questiondown 600 Agrave 600 Aacute 600 Acircumflex 600 Atilde 600 "
			+ "Adieresis 600 Aring 600 AE 600 Ccedilla 600 Egrave 600 Eacute 600 Ecircumflex 600 "
			+ "Edieresis 600 Igrave 600 Iacute 600 Icircumflex 600 Idieresis 600 Eth 600 Ntilde 600 "
			+ "Ograve 600 Oacute 600 Ocircumflex 600 Otilde 600 Odieresis 600 multiply 600 Oslash 600 "
			+ "Ugrave 600 Uacute 600 Ucircumflex 600 Udieresis 600 Yacute 600 Thorn 600 germandbls 600 "
			+ "agrave 600 aacute 600 acircumflex 600 atilde 600 adieresis 600 aring 600 ae 600 ccedilla "
			+ "600 egrave 600 eacute 600 ecircumflex 600 edieresis 600 igrave 600 iacute 600 icircumflex "
			+ "600 idieresis 600 eth 600 ntilde 600 ograve 600 oacute 600 ocircumflex 600 otilde 600 "
			+ "odieresis 600 divide 600 oslash 600 ugrave 600 uacute 600 ucircumflex 600 udieresis 600 "
			+ "yacute 600 thorn 600 ydieresis 600 ellipsis 600 ",
		"asciicircum 600 asciitilde 600 Scaron 600 Zcaron 600 scaron 600 zcaron 600 Ydieresis 600 "
			+ "trademark 600 quotesingle 600 Euro 600 space 600 exclam 600 quotedbl 600 numbersign 600 "
			+ "dollar 600 percent 600 ampersand 600 quoteright 600 parenleft 600 parenright 600 asterisk "
			+ "600 plus 600 comma 600 hyphen 600 period 600 slash 600 zero 600 one 600 two 600 three 600 "
			+ "four 600 five 600 six 600 seven 600 eight 600 nine 600 colon 600 semicolon 600 less 600 "
			+ "equal 600 greater 600 question 600 at 600 A 600 B 600 C 600 D 600 E 600 F 600 G 600 H 600 "
			+ "I 600 J 600 K 600 L 600 M 600 N 600 O 600 P 600 Q 600 R 600 S 600 T 600 U 600 V 600 W 600 "
			+ "X 600 Y 600 Z 600 bracketleft 600 backslash 600 bracketright 600 circumflex 600 "
			+ "underscore 600 quoteleft 600 a 600 b 600 c 600 d 600 e 600 f 600 g 600 h 600 i 600 j 600 "
			+ "k 600 l 600 m 600 n 600 o 600 p 600 q 600 r 600 s 600 t 600 u 600 v 600 w 600 x 600 y 600 "
			+ "z 600 braceleft 600 bar 600 braceright 600 tilde 600 quotesinglbase 600 guillemotleft 600 "
			+ "guillemotright 600 bullet 600 florin 600 fraction 600 perthousand 600 dagger 600 "
			+ "daggerdbl 600 endash 600 emdash 600 fi 600 fl 600 dotlessi 600 grave 600 hungarumlaut 600 "
			+ "dotaccent 600 breve 600 caron 600 ring 600 ogonek 600 quotedblleft 600 quotedblright 600 "
			+ "oe 600 lslash 600 quotedblbase 600 OE 600 Lslash 600 exclamdown 600 cent 600 sterling 600 "
			+ "currency 600 yen 600 brokenbar 600 section 600 dieresis 600 copyright 600 ordfeminine 600 "
			+ "guilsinglleft 600 logicalnot 600 minus 600 registered 600 macron 600 degree 600 plusminus "
			+ "600 twosuperior 600 threesuperior 600 acute 600 mu 600 paragraph 600 periodcentered 600 "
			+ "cedilla 600 onesuperior 600 ordmasculine 600 guilsinglright 600 onequarter 600 onehalf "
			+ "600 threequarters 600 questiondown 600 Agrave 600 Aacute 600 Acircumflex 600 Atilde 600 "
			+ "Adieresis 600 Aring 600 AE 600 Ccedilla 600 Egrave 600 Eacute 600 Ecircumflex 600 "
			+ "Edieresis 600 Igrave 600 Iacute 600 Icircumflex 600 Idieresis 600 Eth 600 Ntilde 600 "
			+ "Ograve 600 Oacute 600 Ocircumflex 600 Otilde 600 Odieresis 600 multiply 600 Oslash 600 "
			+ "Ugrave 600 Uacute 600 Ucircumflex 600 Udieresis 600 Yacute 600 Thorn 600 germandbls 600 "
			+ "agrave 600 aacute 600 acircumflex 600 atilde 600 adieresis 600 aring 600 ae 600 ccedilla "
			+ "600 egrave 600 eacute 600 ecircumflex 600 edieresis 600 igrave 600 iacute 600 icircumflex "
			+ "600 idieresis 600 eth 600 ntilde 600 ograve 600 oacute 600 ocircumflex 600 otilde 600 "
			+ "odieresis 600 divide 600 oslash 600 ugrave 600 uacute 600 ucircumflex 600 udieresis 600 "
			+ "yacute 600 thorn 600 ydieresis 600 ellipsis 600 ",
		"asciicircum 600 asciitilde 600 Scaron 600 Zcaron 600 scaron 600 zcaron 600 Ydieresis 600 "
			+ "trademark 600 quotesingle 600 Euro 600 space 600 exclam 600 quotedbl 600 numbersign 600 "
			+ "dollar 600 percent 600 ampersand 600 quoteright 600 parenleft 600 parenright 600 asterisk "
			+ "600 plus 600 comma 600 hyphen 600 period 600 slash 600 zero 600 one 600 two 600 three 600 "
			+ "four 600 five 600 six 600 seven 600 eight 600 nine 600 colon 600 semicolon 600 less 600 "
			+ "equal 600 greater 600 question 600 at 600 A 600 B 600 C 600 D 600 E 600 F 600 G 600 H 600 "
			+ "I 600 J 600 K 600 L 600 M 600 N 600 O 600 P 600 Q 600 R 600 S 600 T 600 U 600 V 600 W 600 "
			+ "X 600 Y 600 Z 600 bracketleft 600 backslash 600 bracketright 600 circumflex 600 "
			+ "underscore 600 quoteleft 600 a 600 b 600 c 600 d 600 e 600 f 600 g 600 h 600 i 600 j 600 "
			+ "k 600 l 600 m 600 n 600 o 600 p 600 q 600 r 600 s 600 t 600 u 600 v 600 w 600 x 600 y 600 "
			+ "z 600 braceleft 600 bar 600 braceright 600 tilde 600 quotesinglbase 600 guillemotleft 600 "
			+ "guillemotright 600 bullet 600 florin 600 fraction 600 perthousand 600 dagger 600 "
			+ "daggerdbl 600 endash 600 emdash 600 fi 600 fl 600 dotlessi 600 grave 600 hungarumlaut 600 "
			+ "dotaccent 600 breve 600 caron 600 ring 600 ogonek 600 quotedblleft 600 quotedblright 600 "
			+ "oe 600 lslash 600 quotedblbase 600 OE 600 Lslash 600 exclamdown 600 cent 600 sterling 600 "
			+ "currency 600 yen 600 brokenbar 600 section 600 dieresis 600 copyright 600 ordfeminine 600 "
			+ "guilsinglleft 600 logicalnot 600 minus 600 registered 600 macron 600 degree 600 plusminus "
			+ "600 twosuperior 600 threesuperior 600 acute 600 mu 600 paragraph 600 periodcentered 600 "
			+ "cedilla 600 onesuperior 600 ordmasculine 600 guilsinglright 600 onequarter 600 onehalf "
			+ "600 threequarters 600 questiondown 600 Agrave 600 Aacute 600 Acircumflex 600 Atilde 600 "
			+ "Adieresis 600 Aring 600 AE 600 Ccedilla 600 Egrave 600 Eacute 600 Ecircumflex 600 "
			+ "Edieresis 600 Igrave 600 Iacute 600 Icircumflex 600 Idieresis 600 Eth 600 Ntilde 600 "
			+ "Ograve 600 Oacute 600 Ocircumflex 600 Otilde 600 Odieresis 600 multiply 600 Oslash 600 "
			+ "Ugrave 600 Uacute 600 Ucircumflex 600 Udieresis 600 Yacute 600 Thorn 600 germandbls 600 "
			+ "agrave 600 aacute 600 acircumflex 600 atilde 600 adieresis 600 aring 600 ae 600 ccedilla "
			+ "600 egrave 600 eacute 600 ecircumflex 600 edieresis 600 igrave 600 iacute 600 icircumflex "
			+ "600 idieresis 600 eth 600 ntilde 600 ograve 600 oacute 600 ocircumflex 600 otilde 600 "
			+ "odieresis 600 divide 600 oslash 600 ugrave 600 uacute 600 ucircumflex 600 udieresis 600 "
			+ "yacute 600 thorn 600 ydieresis 600 ellipsis 600 ",
		"asciicircum 469 asciitilde 584 Scaron 667 Zcaron 611 scaron 500 zcaron 500 Ydieresis 667 "
			+ "trademark 1000 quotesingle 191 Euro 556 space 278 exclam 278 quotedbl 355 numbersign 556 "
			+ "dollar 556 percent 889 ampersand 667 quoteright 222 parenleft 333 parenright 333 asterisk "
			+ "389 plus 584 comma 278 hyphen 333 period 278 slash 278 zero 556 one 556 two 556 three 556 "
			+ "four 556 five 556 six 556 seven 556 eight 556 nine 556 colon 278 semicolon 278 less 584 "
			+ "equal 584 greater 584 question 556 at 1015 A 667 B 667 C 722 D 722 E 667 F 611 G 778 H "
			+ "722 I 278 J 500 K 667 L 556 M 833 N 722 O 778 P 667 Q 778 R 722 S 667 T 611 U 722 V 667 W "
			+ "944 X 667 Y 667 Z 611 bracketleft 278 backslash 278 bracketright 278 circumflex 333 "
			+ "underscore 556 quoteleft 222 a 556 b 556 c 500 d 556 e 556 f 278 g 556 h 556 i 222 j 222 "
			+ "k 500 l 222 m 833 n 556 o 556 p 556 q 556 r 333 s 500 t 278 u 556 v 500 w 722 x 500 y 500 "
			+ "z 500 braceleft 334 bar 260 braceright 334 tilde 333 quotesinglbase 222 guillemotleft 556 "
			+ "guillemotright 556 bullet 350 florin 556 fraction 167 perthousand 1000 dagger 556 "
			+ "daggerdbl 556 endash 556 emdash 1000 fi 500 fl 500 dotlessi 278 grave 333 hungarumlaut "
			+ "333 dotaccent 333 breve 333 caron 333 ring 333 ogonek 333 quotedblleft 333 quotedblright "
			+ "333 oe 944 lslash 222 quotedblbase 333 OE 1000 Lslash 556 exclamdown 333 cent 556 "
			+ "sterling 556 currency 556 yen 556 brokenbar 260 section 556 dieresis 333 copyright 737 "
			+ "ordfeminine 370 guilsinglleft 333 logicalnot 584 minus 584 registered 737 macron 333 "
			+ "degree 400 plusminus 584 twosuperior 333 threesuperior 333 acute 333 mu 578 paragraph 537 "
			+ "periodcentered 278 cedilla 333 onesuperior 333 ordmasculine 365 guilsinglright 333 "
			+ "onequarter 834 onehalf 834 threequarters 834 questiondown 611 Agrave 667 Aacute 667 "
			+ "Acircumflex 667 Atilde 667 Adieresis 667 Aring 667 AE 1000 Ccedilla 722 Egrave 667 Eacute "
			+ "667 Ecircumflex 667 Edieresis 667 Igrave 278 Iacute 278 Icircumflex 278 Idieresis 278 Eth "
			+ "722 Ntilde 722 Ograve 778 Oacute 778 Ocircumflex 778 Otilde 778 Odieresis 778 multiply "
			+ "584 Oslash 778 Ugrave 722 Uacute 722 Ucircumflex 722 Udieresis 722 Yacute 667 Thorn 667 "
			+ "germandbls 611 agrave 556 aacute 556 acircumflex 556 atilde 556 adieresis 556 aring 556 "
			+ "ae 889 ccedilla 500 egrave 556 eacute 556 ecircumflex 556 edieresis 556 igrave 278 iacute "
			+ "278 icircumflex 278 idieresis 278 eth 556 ntilde 556 ograve 556 oacute 556 ocircumflex "
			+ "556 otilde 556 odieresis 556 divide 584 oslash 611 ugrave 556 uacute 556 ucircumflex 556 "
			+ "udieresis 556 yacute 500 thorn 556 ydieresis 500 ellipsis 1000 ",
		"asciicircum 584 asciitilde 584 Scaron 667 Zcaron 611 scaron 556 zcaron 500 Ydieresis 667 "
			+ "trademark 1000 quotesingle 238 Euro 556 space 278 exclam 333 quotedbl 474 numbersign 556 "
			+ "dollar 556 percent 889 ampersand 722 quoteright 278 parenleft 333 parenright 333 asterisk "
			+ "389 plus 584 comma 278 hyphen 333 period 278 slash 278 zero 556 one 556 two 556 three 556 "
			+ "four 556 five 556 six 556 seven 556 eight 556 nine 556 colon 333 semicolon 333 less 584 "
			+ "equal 584 greater 584 question 611 at 975 A 722 B 722 C 722 D 722 E 667 F 611 G 778 H 722 "
			+ "I 278 J 556 K 722 L 611 M 833 N 722 O 778 P 667 Q 778 R 722 S 667 T 611 U 722 V 667 W 944 "
			+ "X 667 Y 667 Z 611 bracketleft 333 backslash 278 bracketright 333 circumflex 333 "
			+ "underscore 556 quoteleft 278 a 556 b 611 c 556 d 611 e 556 f 333 g 611 h 611 i 278 j 278 "
			+ "k 556 l 278 m 889 n 611 o 611 p 611 q 611 r 389 s 556 t 333 u 611 v 556 w 778 x 556 y 556 "
			+ "z 500 braceleft 389 bar 280 braceright 389 tilde 333 quotesinglbase 278 guillemotleft 556 "
			+ "guillemotright 556 bullet 350 florin 556 fraction 167 perthousand 1000 dagger 556 "
			+ "daggerdbl 556 endash 556 emdash 1000 fi 611 fl 611 dotlessi 278 grave 333 hungarumlaut "
			+ "333 dotaccent 333 breve 333 caron 333 ring 333 ogonek 333 quotedblleft 500 quotedblright "
			+ "500 oe 944 lslash 278 quotedblbase 500 OE 1000 Lslash 611 exclamdown 333 cent 556 "
			+ "sterling 556 currency 556 yen 556 brokenbar 280 section 556 dieresis 333 copyright 737 "
			+ "ordfeminine 370 guilsinglleft 333 logicalnot 584 minus 584 registered 737 macron 333 "
			+ "degree 400 plusminus 584 twosuperior 333 threesuperior 333 acute 333 mu 611 paragraph 556 "
			+ "periodcentered 278 cedilla 333 onesuperior 333 ordmasculine 365 guilsinglright 333 "
			+ "onequarter 834 onehalf 834 threequarters 834 questiondown 611 Agrave 722 Aacute 722 "
			+ "Acircumflex 722 Atilde 722 Adieresis 722 Aring 722 AE 1000 Ccedilla 722 Egrave 667 Eacute "
			+ "667 Ecircumflex 667 Edieresis 667 Igrave 278 Iacute 278 Icircumflex 278 Idieresis 278 Eth "
			+ "722 Ntilde 722 Ograve 778 Oacute 778 Ocircumflex 778 Otilde 778 Odieresis 778 multiply "
			+ "584 Oslash 778 Ugrave 722 Uacute 722 Ucircumflex 722 Udieresis 722 Yacute 667 Thorn 667 "
			+ "germandbls 611 agrave 556 aacute 556 acircumflex 556 atilde 556 adieresis 556 aring 556 "
			+ "ae 889 ccedilla 556 egrave 556 eacute 556 ecircumflex 556 edieresis 556 igrave 278 iacute "
			+ "278 icircumflex 278 idieresis 278 eth 611 ntilde 611 ograve 611 oacute 611 ocircumflex "
			+ "611 otilde 611 odieresis 611 divide 584 oslash 611 ugrave 611 uacute 611 ucircumflex 611 "
			+ "udieresis 611 yacute 556 thorn 611 ydieresis 556 ellipsis 1000 ",
		"asciicircum 584 asciitilde 584 Scaron 667 Zcaron 611 scaron 556 zcaron 500 Ydieresis 667 "
			+ "trademark 1000 quotesingle 238 Euro 556 space 278 exclam 333 quotedbl 474 numbersign 556 "
			+ "dollar 556 percent 889 ampersand 722 quoteright 278 parenleft 333 parenright 333 asterisk "
			+ "389 plus 584 comma 278 hyphen 333 period 278 slash 278 zero 556 one 556 two 556 three 556 "
			+ "four 556 five 556 six 556 seven 556 eight 556 nine 556 colon 333 semicolon 333 less 584 "
			+ "equal 584 greater 584 question 611 at 975 A 722 B 722 C 722 D 722 E 667 F 611 G 778 H 722 "
			+ "I 278 J 556 K 722 L 611 M 833 N 722 O 778 P 667 Q 778 R 722 S 667 T 611 U 722 V 667 W 944 "
			+ "X 667 Y 667 Z 611 bracketleft 333 backslash 278 bracketright 333 circumflex 333 "
			+ "underscore 556 quoteleft 278 a 556 b 611 c 556 d 611 e 556 f 333 g 611 h 611 i 278 j 278 "
			+ "k 556 l 278 m 889 n 611 o 611 p 611 q 611 r 389 s 556 t 333 u 611 v 556 w 778 x 556 y 556 "
			+ "z 500 braceleft 389 bar 280 braceright 389 tilde 333 quotesinglbase 278 guillemotleft 556 "
			+ "guillemotright 556 bullet 350 florin 556 fraction 167 perthousand 1000 dagger 556 "
			+ "daggerdbl 556 endash 556 emdash 1000 fi 611 fl 611 dotlessi 278 grave 333 hungarumlaut "
			+ "333 dotaccent 333 breve 333 caron 333 ring 333 ogonek 333 quotedblleft 500 quotedblright "
			+ "500 oe 944 lslash 278 quotedblbase 500 OE 1000 Lslash 611 exclamdown 333 cent 556 "
			+ "sterling 556 currency 556 yen 556 brokenbar 280 section 556 dieresis 333 copyright 737 "
			+ "ordfeminine 370 guilsinglleft 333 logicalnot 584 minus 584 registered 737 macron 333 "
			+ "degree 400 plusminus 584 twosuperior 333 threesuperior 333 acute 333 mu 611 paragraph 556 "
			+ "periodcentered 278 cedilla 333 onesuperior 333 ordmasculine 365 guilsinglright 333 "
			+ "onequarter 834 onehalf 834 threequarters 834 questiondown 611 Agrave 722 Aacute 722 "
			+ "Acircumflex 722 Atilde 722 Adieresis 722 Aring 722 AE 1000 Ccedilla 722 Egrave 667 Eacute "
			+ "667 Ecircumflex 667 Edieresis 667 Igrave 278 Iacute 278 Icircumflex 278 Idieresis 278 Eth "
			+ "722 Ntilde 722 Ograve 778 Oacute 778 Ocircumflex 778 Otilde 778 Odieresis 778 multiply "
			+ "584 Oslash 778 Ugrave 722 Uacute 722 Ucircumflex 722 Udieresis 722 Yacute 667 Thorn 667 "
			+ "germandbls 611 agrave 556 aacute 556 acircumflex 556 atilde 556 adieresis 556 aring 556 "
			+ "ae 889 ccedilla 556 egrave 556 eacute 556 ecircumflex 556 edieresis 556 igrave 278 iacute "
			+ "278 icircumflex 278 idieresis 278 eth 611 ntilde 611 ograve 611 oacute 611 ocircumflex "
			+ "611 otilde 611 odieresis 611 divide 584 oslash 611 ugrave 611 uacute 611 ucircumflex 611 "
			+ "udieresis 611 yacute 556 thorn 611 ydieresis 556 ellipsis 1000 ",
		"asciicircum 469 asciitilde 584 Scaron 667 Zcaron 611 scaron 500 zcaron 500 Ydieresis 667 "
			+ "trademark 1000 quotesingle 191 Euro 556 space 278 exclam 278 quotedbl 355 numbersign 556 "
			+ "dollar 556 percent 889 ampersand 667 quoteright 222 parenleft 333 parenright 333 asterisk "
			+ "389 plus 584 comma 278 hyphen 333 period 278 slash 278 zero 556 one 556 two 556 three 556 "
			+ "four 556 five 556 six 556 seven 556 eight 556 nine 556 colon 278 semicolon 278 less 584 "
			+ "equal 584 greater 584 question 556 at 1015 A 667 B 667 C 722 D 722 E 667 F 611 G 778 H "
			+ "722 I 278 J 500 K 667 L 556 M 833 N 722 O 778 P 667 Q 778 R 722 S 667 T 611 U 722 V 667 W "
			+ "944 X 667 Y 667 Z 611 bracketleft 278 backslash 278 bracketright 278 circumflex 333 "
			+ "underscore 556 quoteleft 222 a 556 b 556 c 500 d 556 e 556 f 278 g 556 h 556 i 222 j 222 "
			+ "k 500 l 222 m 833 n 556 o 556 p 556 q 556 r 333 s 500 t 278 u 556 v 500 w 722 x 500 y 500 "
			+ "z 500 braceleft 334 bar 260 braceright 334 tilde 333 quotesinglbase 222 guillemotleft 556 "
			+ "guillemotright 556 bullet 350 florin 556 fraction 167 perthousand 1000 dagger 556 "
			+ "daggerdbl 556 endash 556 emdash 1000 fi 500 fl 500 dotlessi 278 grave 333 hungarumlaut "
			+ "333 dotaccent 333 breve 333 caron 333 ring 333 ogonek 333 quotedblleft 333 quotedblright "
			+ "333 oe 944 lslash 222 quotedblbase 333 OE 1000 Lslash 556 exclamdown 333 cent 556 "
			+ "sterling 556 currency 556 yen 556 brokenbar 260 section 556 dieresis 333 copyright 737 "
			+ "ordfeminine 370 guilsinglleft 333 logicalnot 584 minus 584 registered 737 macron 333 "
			+ "degree 400 plusminus 584 twosuperior 333 threesuperior 333 acute 333 mu 578 paragraph 537 "
			+ "periodcentered 278 cedilla 333 onesuperior 333 ordmasculine 365 guilsinglright 333 "
			+ "onequarter 834 onehalf 834 threequarters 834 questiondown 611 Agrave 667 Aacute 667 "
			+ "Acircumflex 667 Atilde 667 Adieresis 667 Aring 667 AE 1000 Ccedilla 722 Egrave 667 Eacute "
			+ "667 Ecircumflex 667 Edieresis 667 Igrave 278 Iacute 278 Icircumflex 278 Idieresis 278 Eth "
			+ "722 Ntilde 722 Ograve 778 Oacute 778 Ocircumflex 778 Otilde 778 Odieresis 778 multiply "
			+ "584 Oslash 778 Ugrave 722 Uacute 722 Ucircumflex 722 Udieresis 722 Yacute 667 Thorn 667 "
			+ "germandbls 611 agrave 556 aacute 556 acircumflex 556 atilde 556 adieresis 556 aring 556 "
			+ "ae 889 ccedilla 500 egrave 556 eacute 556 ecircumflex 556 edieresis 556 igrave 278 iacute "
			+ "278 icircumflex 278 idieresis 278 eth 556 ntilde 556 ograve 556 oacute 556 ocircumflex "
			+ "556 otilde 556 odieresis 556 divide 584 oslash 611 ugrave 556 uacute 556 ucircumflex 556 "
			+ "udieresis 556 yacute 500 thorn 556 ydieresis 500 ellipsis 1000 ",
		"space 250 exclam 333 universal 713 numbersign 500 existential 549 percent 833 ampersand "
			+ "778 suchthat 439 parenleft 333 parenright 333 asteriskmath 500 plus 549 comma 250 minus "
			+ "549 period 250 slash 278 zero 500 one 500 two 500 three 500 four 500 five 500 six 500 "
			+ "seven 500 eight 500 nine 500 colon 278 semicolon 278 less 549 equal 549 greater 549 "
			+ "question 444 congruent 549 Alpha 722 Beta 667 Chi 722 Delta 612 Epsilon 611 Phi 763 Gamma "
			+ "603 Eta 722 Iota 333 theta1 631 Kappa 722 Lambda 686 Mu 889 Nu 722 Omicron 722 Pi 768 "
			+ "Theta 741 Rho 556 Sigma 592 Tau 611 Upsilon 690 sigma1 439 Omega 768 Xi 645 Psi 795 Zeta "
			+ "611 bracketleft 333 therefore 863 bracketright 333 perpendicular 658 underscore 500 "
			+ "radicalex 500 alpha 631 beta 549 chi 549 delta 494 epsilon 439 phi 521 gamma 411 eta 603 "
			+ "iota 329 phi1 603 kappa 549 lambda 549 mu 576 nu 521 omicron 549 pi 549 theta 521 rho 549 "
			+ "sigma 603 tau 439 upsilon 576 omega1 713 omega 686 xi 493 psi 686 zeta 494 braceleft 480 "
			+ "bar 200 braceright 480 similar 549 Euro 750 Upsilon1 620 minute 247 lessequal 549 "
			+ "fraction 167 infinity 713 florin 500 club 753 diamond 753 heart 753 spade 753 arrowboth "
			+ "1042 arrowleft 987 arrowup 603 arrowright 987 arrowdown 603 degree 400 plusminus 549 "
			+ "second 411 greaterequal 549 multiply 549 proportional 713 partialdiff 494 bullet 460 "
			+ "divide 549 notequal 549 equivalence 549 approxequal 549 ellipsis 1000 arrowvertex 603 "
			+ "arrowhorizex 1000 carriagereturn 658 aleph 823 Ifraktur 686 Rfraktur 795 weierstrass 987 "
			+ "circlemultiply 768 circleplus 768 emptyset 823 intersection 768 union 768 propersuperset "
			+ "713 reflexsuperset 713 notsubset 713 propersubset 713 reflexsubset 713 element 713 "
			+ "notelement 713 angle 768 gradient 713 registerserif 790 copyrightserif 790 trademarkserif "
			+ "890 product 823 radical 549 dotmath 250 logicalnot 713 logicaland 603 logicalor 603 "
			+ "arrowdblboth 1042 arrowdblleft 987 arrowdblup 603 arrowdblright 987 arrowdbldown 603 "
			+ "lozenge 494 angleleft 329 registersans 790 copyrightsans 790 trademarksans 786 summation "
			+ "713 parenlefttp 384 parenleftex 384 parenleftbt 384 bracketlefttp 384 bracketleftex 384 "
			+ "bracketleftbt 384 bracelefttp 494 braceleftmid 494 braceleftbt 494 braceex 494 angleright "
			+ "329 integral 274 integraltp 686 integralex 686 integralbt 686 parenrighttp 384 "
			+ "parenrightex 384 parenrightbt 384 bracketrighttp 384 bracketrightex 384 bracketrightbt "
			+ "384 bracerighttp 494 bracerightmid 494 bracerightbt 494 apple 790 ",
		"asciicircum 581 asciitilde 520 Scaron 556 Zcaron 667 scaron 389 zcaron 444 Ydieresis 722 "
			+ "trademark 1000 quotesingle 278 Euro 500 space 250 exclam 333 quotedbl 555 numbersign 500 "
			+ "dollar 500 percent 1000 ampersand 833 quoteright 333 parenleft 333 parenright 333 "
			+ "asterisk 500 plus 570 comma 250 hyphen 333 period 250 slash 278 zero 500 one 500 two 500 "
			+ "three 500 four 500 five 500 six 500 seven 500 eight 500 nine 500 colon 333 semicolon 333 "
			+ "less 570 equal 570 greater 570 question 500 at 930 A 722 B 667 C 722 D 722 E 667 F 611 G "
			+ "778 H 778 I 389 J 500 K 778 L 667 M 944 N 722 O 778 P 611 Q 778 R 722 S 556 T 667 U 722 V "
			+ "722 W 1000 X 722 Y 722 Z 667 bracketleft 333 backslash 278 bracketright 333 circumflex "
			+ "333 underscore 500 quoteleft 333 a 500 b 556 c 444 d 556 e 444 f 333 g 500 h 556 i 278 j "
			+ "333 k 556 l 278 m 833 n 556 o 500 p 556 q 556 r 444 s 389 t 333 u 556 v 500 w 722 x 500 y "
			+ "500 z 444 braceleft 394 bar 220 braceright 394 tilde 333 quotesinglbase 333 guillemotleft "
			+ "500 guillemotright 500 bullet 350 florin 500 fraction 167 perthousand 1000 dagger 500 "
			+ "daggerdbl 500 endash 500 emdash 1000 fi 556 fl 556 dotlessi 278 grave 333 hungarumlaut "
			+ "333 dotaccent 333 breve 333 caron 333 ring 333 ogonek 333 quotedblleft 500 quotedblright "
			+ "500 oe 722 lslash 278 quotedblbase 500 OE 1000 Lslash 667 exclamdown 333 cent 500 "
			+ "sterling 500 currency 500 yen 500 brokenbar 220 section 500 dieresis 333 copyright 747 "
			+ "ordfeminine 300 guilsinglleft 333 logicalnot 570 minus 570 registered 747 macron 333 "
			+ "degree 400 plusminus 570 twosuperior 300 threesuperior 300 acute 333 mu 601 paragraph 540 "
			+ "periodcentered 250 cedilla 333 onesuperior 300 ordmasculine 330 guilsinglright 333 "
			+ "onequarter 750 onehalf 750 threequarters 750 questiondown 500 Agrave 722 Aacute 722 "
			+ "Acircumflex 722 Atilde 722 Adieresis 722 Aring 722 AE 1000 Ccedilla 722 Egrave 667 Eacute "
			+ "667 Ecircumflex 667 Edieresis 667 Igrave 389 Iacute 389 Icircumflex 389 Idieresis 389 Eth "
			+ "722 Ntilde 722 Ograve 778 Oacute 778 Ocircumflex 778 Otilde 778 Odieresis 778 multiply "
			+ "570 Oslash 778 Ugrave 722 Uacute 722 Ucircumflex 722 Udieresis 722 Yacute 722 Thorn 611 "
			+ "germandbls 556 agrave 500 aacute 500 acircumflex 500 atilde 500 adieresis 500 aring 500 "
			+ "ae 722 ccedilla 444 egrave 444 eacute 444 ecircumflex 444 edieresis 444 igrave 278 iacute "
			+ "278 icircumflex 278 idieresis 278 eth 500 ntilde 556 ograve 500 oacute 500 ocircumflex "
			+ "500 otilde 500 odieresis 500 divide 570 oslash 500 ugrave 556 uacute 556 ucircumflex 556 "
			+ "udieresis 556 yacute 500 thorn 556 ydieresis 500 ellipsis 1000 ",
		"asciicircum 570 asciitilde 570 Scaron 556 Zcaron 611 scaron 389 zcaron 389 Ydieresis 611 "
			+ "trademark 1000 quotesingle 278 Euro 500 space 250 exclam 389 quotedbl 555 numbersign 500 "
			+ "dollar 500 percent 833 ampersand 778 quoteright 333 parenleft 333 parenright 333 asterisk "
			+ "500 plus 570 comma 250 hyphen 333 period 250 slash 278 zero 500 one 500 two 500 three 500 "
			+ "four 500 five 500 six 500 seven 500 eight 500 nine 500 colon 333 semicolon 333 less 570 "
			+ "equal 570 greater 570 question 500 at 832 A 667 B 667 C 667 D 722 E 667 F 667 G 722 H 778 "
			+ "I 389 J 500 K 667 L 611 M 889 N 722 O 722 P 611 Q 722 R 667 S 556 T 611 U 722 V 667 W 889 "
			+ "X 667 Y 611 Z 611 bracketleft 333 backslash 278 bracketright 333 circumflex 333 "
			+ "underscore 500 quoteleft 333 a 500 b 500 c 444 d 500 e 444 f 333 g 500 h 556 i 278 j 278 "
			+ "k 500 l 278 m 778 n 556 o 500 p 500 q 500 r 389 s 389 t 278 u 556 v 444 w 667 x 500 y 444 "
			+ "z 389 braceleft 348 bar 220 braceright 348 tilde 333 quotesinglbase 333 guillemotleft 500 "
			+ "guillemotright 500 bullet 350 florin 500 fraction 167 perthousand 1000 dagger 500 "
			+ "daggerdbl 500 endash 500 emdash 1000 fi 556 fl 556 dotlessi 278 grave 333 hungarumlaut "
			+ "333 dotaccent 333 breve 333 caron 333 ring 333 ogonek 333 quotedblleft 500 quotedblright "
			+ "500 oe 722 lslash 278 quotedblbase 500 OE 944 Lslash 611 exclamdown 389 cent 500 sterling "
			+ "500 currency 500 yen 500 brokenbar 220 section 500 dieresis 333 copyright 747 ordfeminine "
			+ "266 guilsinglleft 333 logicalnot 606 minus 606 registered 747 macron 333 degree 400 "
			+ "plusminus 570 twosuperior 300 threesuperior 300 acute 333 mu 532 paragraph 500 "
			+ "periodcentered 250 cedilla 333 onesuperior 300 ordmasculine 300 guilsinglright 333 "
			+ "onequarter 750 onehalf 750 threequarters 750 questiondown 500 Agrave 667 Aacute 667 "
			+ "Acircumflex 667 Atilde 667 Adieresis 667 Aring 667 AE 944 Ccedilla 667 Egrave 667 Eacute "
			+ "667 Ecircumflex 667 Edieresis 667 Igrave 389 Iacute 389 Icircumflex 389 Idieresis 389 Eth "
			+ "722 Ntilde 722 Ograve 722 Oacute 722 Ocircumflex 722 Otilde 722 Odieresis 722 multiply "
			+ "570 Oslash 722 Ugrave 722 Uacute 722 Ucircumflex 722 Udieresis 722 Yacute 611 Thorn 611 "
			+ "germandbls 500 agrave 500 aacute 500 acircumflex 500 atilde 500 adieresis 500 aring 500 "
			+ "ae 722 ccedilla 444 egrave 444 eacute 444 ecircumflex 444 edieresis 444 igrave 278 iacute "
			+ "278 icircumflex 278 idieresis 278 eth 500 ntilde 556 ograve 500 oacute 500 ocircumflex "
			+ "500 otilde 500 odieresis 500 divide 570 oslash 500 ugrave 556 uacute 556 ucircumflex 556 "
			+ "udieresis 556 yacute 444 thorn 500 ydieresis 444 ellipsis 1000 ",
		"asciicircum 422 asciitilde 541 Scaron 500 Zcaron 556 scaron 389 zcaron 389 Ydieresis 556 "
			+ "trademark 980 quotesingle 214 Euro 500 space 250 exclam 333 quotedbl 420 numbersign 500 "
			+ "dollar 500 percent 833 ampersand 778 quoteright 333 parenleft 333 parenright 333 asterisk "
			+ "500 plus 675 comma 250 hyphen 333 period 250 slash 278 zero 500 one 500 two 500 three 500 "
			+ "four 500 five 500 six 500 seven 500 eight 500 nine 500 colon 333 semicolon 333 less 675 "
			+ "equal 675 greater 675 question 500 at 920 A 611 B 611 C 667 D 722 E 611 F 611 G 722 H 722 "
			+ "I 333 J 444 K 667 L 556 M 833 N 667 O 722 P 611 Q 722 R 611 S 500 T 556 U 722 V 611 W 833 "
			+ "X 611 Y 556 Z 556 bracketleft 389 backslash 278 bracketright 389 circumflex 333 "
			+ "underscore 500 quoteleft 333 a 500 b 500 c 444 d 500 e 444 f 278 g 500 h 500 i 278 j 278 "
			+ "k 444 l 278 m 722 n 500 o 500 p 500 q 500 r 389 s 389 t 278 u 500 v 444 w 667 x 444 y 444 "
			+ "z 389 braceleft 400 bar 275 braceright 400 tilde 333 quotesinglbase 333 guillemotleft 500 "
			+ "guillemotright 500 bullet 350 florin 500 fraction 167 perthousand 1000 dagger 500 "
			+ "daggerdbl 500 endash 500 emdash 889 fi 500 fl 500 dotlessi 278 grave 333 hungarumlaut 333 "
			+ "dotaccent 333 breve 333 caron 333 ring 333 ogonek 333 quotedblleft 556 quotedblright 556 "
			+ "oe 667 lslash 278 quotedblbase 556 OE 944 Lslash 556 exclamdown 389 cent 500 sterling 500 "
			+ "currency 500 yen 500 brokenbar 275 section 500 dieresis 333 copyright 760 ordfeminine 276 "
			+ "guilsinglleft 333 logicalnot 675 minus 675 registered 760 macron 333 degree 400 plusminus "
			+ "675 twosuperior 300 threesuperior 300 acute 333 mu 514 paragraph 523 periodcentered 250 "
			+ "cedilla 333 onesuperior 300 ordmasculine 310 guilsinglright 333 onequarter 750 onehalf "
			+ "750 threequarters 750 questiondown 500 Agrave 611 Aacute 611 Acircumflex 611 Atilde 611 "
			+ "Adieresis 611 Aring 611 AE 889 Ccedilla 667 Egrave 611 Eacute 611 Ecircumflex 611 "
			+ "Edieresis 611 Igrave 333 Iacute 333 Icircumflex 333 Idieresis 333 Eth 722 Ntilde 667 "
			+ "Ograve 722 Oacute 722 Ocircumflex 722 Otilde 722 Odieresis 722 multiply 675 Oslash 722 "
			+ "Ugrave 722 Uacute 722 Ucircumflex 722 Udieresis 722 Yacute 556 Thorn 611 germandbls 500 "
			+ "agrave 500 aacute 500 acircumflex 500 atilde 500 adieresis 500 aring 500 ae 667 ccedilla "
			+ "444 egrave 444 eacute 444 ecircumflex 444 edieresis 444 igrave 278 iacute 278 icircumflex "
			+ "278 idieresis 278 eth 500 ntilde 500 ograve 500 oacute 500 ocircumflex 500 otilde 500 "
			+ "odieresis 500 divide 675 oslash 500 ugrave 500 uacute 500 ucircumflex 500 udieresis 500 "
			+ "yacute 444 thorn 500 ydieresis 444 ellipsis 889 ",
		"asciicircum 469 asciitilde 541 Scaron 556 Zcaron 611 scaron 389 zcaron 444 Ydieresis 722 "
			+ "trademark 980 quotesingle 180 Euro 500 space 250 exclam 333 quotedbl 408 numbersign 500 "
			+ "dollar 500 percent 833 ampersand 778 quoteright 333 parenleft 333 parenright 333 asterisk "
			+ "500 plus 564 comma 250 hyphen 333 period 250 slash 278 zero 500 one 500 two 500 three 500 "
			+ "four 500 five 500 six 500 seven 500 eight 500 nine 500 colon 278 semicolon 278 less 564 "
			+ "equal 564 greater 564 question 444 at 921 A 722 B 667 C 667 D 722 E 611 F 556 G 722 H 722 "
			+ "I 333 J 389 K 722 L 611 M 889 N 722 O 722 P 556 Q 722 R 667 S 556 T 611 U 722 V 722 W 944 "
			+ "X 722 Y 722 Z 611 bracketleft 333 backslash 278 bracketright 333 circumflex 333 "
			+ "underscore 500 quoteleft 333 a 444 b 500 c 444 d 500 e 444 f 333 g 500 h 500 i 278 j 278 "
			+ "k 500 l 278 m 778 n 500 o 500 p 500 q 500 r 333 s 389 t 278 u 500 v 500 w 722 x 500 y 500 "
			+ "z 444 braceleft 480 bar 200 braceright 480 tilde 333 quotesinglbase 333 guillemotleft 500 "
			+ "guillemotright 500 bullet 350 florin 500 fraction 167 perthousand 1000 dagger 500 "
			+ "daggerdbl 500 endash 500 emdash 1000 fi 556 fl 556 dotlessi 278 grave 333 hungarumlaut "
			+ "333 dotaccent 333 breve 333 caron 333 ring 333 ogonek 333 quotedblleft 444 quotedblright "
			+ "444 oe 722 lslash 278 quotedblbase 444 OE 889 Lslash 611 exclamdown 333 cent 500 sterling "
			+ "500 currency 500 yen 500 brokenbar 200 section 500 dieresis 333 copyright 760 ordfeminine "
			+ "276 guilsinglleft 333 logicalnot 564 minus 564 registered 760 macron 333 degree 400 "
			+ "plusminus 564 twosuperior 300 threesuperior 300 acute 333 mu 510 paragraph 453 "
			+ "periodcentered 250 cedilla 333 onesuperior 300 ordmasculine 310 guilsinglright 333 "
			+ "onequarter 750 onehalf 750 threequarters 750 questiondown 444 Agrave 722 Aacute 722 "
			+ "Acircumflex 722 Atilde 722 Adieresis 722 Aring 722 AE 889 Ccedilla 667 Egrave 611 Eacute "
			+ "611 Ecircumflex 611 Edieresis 611 Igrave 333 Iacute 333 Icircumflex 333 Idieresis 333 Eth "
			+ "722 Ntilde 722 Ograve 722 Oacute 722 Ocircumflex 722 Otilde 722 Odieresis 722 multiply "
			+ "564 Oslash 722 Ugrave 722 Uacute 722 Ucircumflex 722 Udieresis 722 Yacute 722 Thorn 556 "
			+ "germandbls 500 agrave 444 aacute 444 acircumflex 444 atilde 444 adieresis 444 aring 444 "
			+ "ae 667 ccedilla 444 egrave 444 eacute 444 ecircumflex 444 edieresis 444 igrave 278 iacute "
			+ "278 icircumflex 278 idieresis 278 eth 500 ntilde 500 ograve 500 oacute 500 ocircumflex "
			+ "500 otilde 500 odieresis 500 divide 564 oslash 500 ugrave 500 uacute 500 ucircumflex 500 "
			+ "udieresis 500 yacute 500 thorn 500 ydieresis 500 ellipsis 1000 ",
		"space 278 a1 974 a2 961 a202 974 a3 980 a4 719 a5 789 a119 790 a118 791 a117 690 a11 960 "
			+ "a12 939 a13 549 a14 855 a15 911 a16 933 a105 911 a17 945 a18 974 a19 755 a20 846 a21 762 "
			+ "a22 761 a23 571 a24 677 a25 763 a26 760 a27 759 a28 754 a6 494 a7 552 a8 537 a9 577 a10 "
			+ "692 a29 786 a30 788 a31 788 a32 790 a33 793 a34 794 a35 816 a36 823 a37 789 a38 841 a39 "
			+ "823 a40 833 a41 816 a42 831 a43 923 a44 744 a45 723 a46 749 a47 790 a48 792 a49 695 a50 "
			+ "776 a51 768 a52 792 a53 759 a54 707 a55 708 a56 682 a57 701 a58 826 a59 815 a60 789 a61 "
			+ "789 a62 707 a63 687 a64 696 a65 689 a66 786 a67 787 a68 713 a69 791 a70 785 a71 791 a72 "
			+ "873 a73 761 a74 762 a203 762 a75 759 a204 759 a76 892 a77 892 a78 788 a79 784 a81 438 a82 "
			+ "138 a83 277 a84 415 a97 392 a98 392 a99 668 a100 668 a89 390 a90 390 a93 317 a94 317 a91 "
			+ "276 a92 276 a205 509 a85 509 a206 410 a86 410 a87 234 a88 234 a95 334 a96 334 a101 732 "
			+ "a102 544 a103 544 a104 910 a106 667 a107 760 a108 760 a112 776 a111 595 a110 694 a109 626 "
			+ "a120 788 a121 788 a122 788 a123 788 a124 788 a125 788 a126 788 a127 788 a128 788 a129 788 "
			+ "a130 788 a131 788 a132 788 a133 788 a134 788 a135 788 a136 788 a137 788 a138 788 a139 788 "
			+ "a140 788 a141 788 a142 788 a143 788 a144 788 a145 788 a146 788 a147 788 a148 788 a149 788 "
			+ "a150 788 a151 788 a152 788 a153 788 a154 788 a155 788 a156 788 a157 788 a158 788 a159 788 "
			+ "a160 894 a161 838 a163 1016 a164 458 a196 748 a165 924 a192 748 a166 918 a167 927 a168 "
			+ "928 a169 928 a170 834 a171 873 a172 828 a173 924 a162 924 a174 917 a175 930 a176 931 a177 "
			+ "463 a178 883 a179 836 a193 836 a180 867 a199 867 a181 696 a200 696 a182 874 a201 874 a183 "
			+ "760 a184 946 a197 771 a185 865 a194 771 a198 888 a186 967 a195 888 a187 831 a188 873 a189 "
			+ "927 a190 970 a191 918 "
	};

	/** Made after the tables above, which the constructor and its fields read. */
	static final BuiltinFontTables obj = new BuiltinFontTables();

	/**
	 * One cache slot per name, so its length always equals names.length. A slot stays null until
	 * getBuiltinFont first builds that font. After that it holds the same object for the life of
	 * obj. Nothing here ever clears a slot.
	 */
	private final BuiltinFont[] fonts = new BuiltinFont[names.length];
	/**
	 * Created on the first call to getRgxFont and then shared by all fourteen fonts. getRgxFont is
	 * private and is called from the synchronized getBuiltinFont, so this field is only read or
	 * set while holding obj's lock.
	 */
	private RgxFontDict rgxFontDict;

	/**
	 * Private so that the static obj is the only instance, and with it the only fonts cache; all
	 * fields are set by their own initialisers.
	 */
	private BuiltinFontTables() {
	}

	/**
	 * Same numbering as getBuiltinFont, but it reads only the names table, so it builds no font
	 * and needs no lock.
	 */
	static String getBuiltinFontName(int i) {
		// No range check: an i outside 0 to 13 throws ArrayIndexOutOfBoundsException to the
		// caller.
		return names[i];
	}

	/**
	 * The standard font number i (0 to 13), made on first use.
	 */
	final synchronized BuiltinFont getBuiltinFont(int i) {
		// Only the first call for a given i pays for parsing and for rasterizer lookup. The whole
		// test-and-build runs under the method's lock, so a second thread waits and then finds the
		// slot filled. An i outside 0 to 13 throws ArrayIndexOutOfBoundsException here, before
		// anything is built.
		if (fonts[i] == null) {
			// trim removes the trailing space every table ends with, so the split yields name and
			// width tokens alternately with no empty last token. For the Courier table, tokens[0]
			// is "asciicircum" and tokens[1] is "600".
			String[] tokens = widthTables[i].trim().split(" ");
			// One entry per name/width pair. With an odd token count, the integer division drops
			// the unpaired last token instead of reading past the array.
			BuiltinFontWidth[] widths = new BuiltinFontWidth[tokens.length / 2];
			for (int j = 0; j < widths.length; j++) {
				// Even positions are glyph names and odd positions their widths. For Helvetica
				// (table 4), j = 0 gives ("asciicircum", 469) and j = 1 gives ("asciitilde", 584).
				// A non-numeric width token throws NumberFormatException out of this method;
				// fonts[i] is still null then, so a later call parses again.
				widths[j] = new BuiltinFontWidth(tokens[2 * j], Integer.parseInt(tokens[2 * j + 1]));
			}
			// Chosen by comparing the font's name rather than its index, so the choice follows the
			// names table if fonts are reordered.
			String[] baseEnc;
			// Symbol and ZapfDingbats each get their own encoding table; their width strings use
			// glyph names such as "universal" or "a1" instead of the Latin names the other twelve
			// tables share.
			if (names[i].equals("Symbol")) {
				baseEnc = FontEncodingTables.symbolEncoding;
			} else if (names[i].equals("ZapfDingbats")) {
				baseEnc = FontEncodingTables.zapfDingbatsEncoding;
			} else {
				// Covers the twelve Courier, Helvetica and Times fonts.
				baseEnc = FontEncodingTables.standardEncoding;
			}
			// The row at the same index as the name; see the metrics table for what each position
			// means. For Times-Roman, i = 12 gives ascent 683, descent -217 and box values -168,
			// -218, 1000, 898.
			int[] m = metrics[i];
			// getRgxFont is given the same i, so the rasterizer dictionary must number its fonts
			// in the order of names. The slot is written only after the constructor and getRgxFont
			// return. If either throws, fonts[i] stays null and the next call builds the font
			// again. A null rasterizer font, however, is stored in the cached BuiltinFont and is
			// not looked up again.
			fonts[i] = new BuiltinFont(names[i], baseEnc, m[0], m[1], m[2], m[3], m[4], m[5], widths, m[6], getRgxFont(i));
		}
		// The same cached instance on every later call for this i, so callers share one
		// BuiltinFont per standard font.
		return fonts[i];
	}

	/**
	 * The rasterizer font of standard font i, or null when its glyph set cannot be read; text in
	 * such a font is then drawn with a system font.
	 */
	private RgxFont getRgxFont(int i) {
		// Made on first need, not when obj is created, so the dictionary is built only once some
		// standard font is requested. The constructor runs outside the try below, so an exception
		// from it is not turned into null but passes out of getBuiltinFont.
		if (rgxFontDict == null) {
			rgxFontDict = new RgxFontDict();
		}
		try {
			// i is passed unchanged, so the dictionary's font numbers have to match the positions
			// in names.
			return rgxFontDict.getFont(i);
		} catch (RuntimeException e) {
			// The caller stores this null in the BuiltinFont it caches, so a failed lookup is not
			// retried for that font.
			return null;
		}
	}
}
