/*
 * Maps a number-format string to one of sixty-one constants, and each constant returns its own
 * integer from a toWriteValue override. Getting from a format string to its integer takes two
 * steps: constant() picks the constant, then toWriteValue() on that constant gives the code. The
 * literal in each body decides the code, and the declaration order happens to match it.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * Number formats; the write value is the number format code (nfc) of INumberFormatValue.FMT_VALUES.
 */
public enum ST_NumberFormat 
{
	/**
	 * decimal is 0 and each following constant is one more than the one before, up to none at 60,
	 * so toWriteValue() equals ordinal() for every constant. Codes are still read from the
	 * literals, so adding a constant anywhere but the end shifts ordinal() while every code stays
	 * put.
	 */
	decimal 
	{
		@Override
		public final int toWriteValue() { return 0; }
	},
	upperRoman 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	lowerRoman 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	upperLetter 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},
	lowerLetter 
	{
		@Override
		public final int toWriteValue() { return 4; }
	},
	ordinal 
	{
		@Override
		public final int toWriteValue() { return 5; }
	},
	cardinalText 
	{
		@Override
		public final int toWriteValue() { return 6; }
	},
	ordinalText 
	{
		@Override
		public final int toWriteValue() { return 7; }
	},
	hex 
	{
		@Override
		public final int toWriteValue() { return 8; }
	},
	chicago 
	{
		@Override
		public final int toWriteValue() { return 9; }
	},
	ideographDigital 
	{
		@Override
		public final int toWriteValue() { return 10; }
	},
	japaneseCounting 
	{
		@Override
		public final int toWriteValue() { return 11; }
	},
	aiueo 
	{
		@Override
		public final int toWriteValue() { return 12; }
	},
	iroha 
	{
		@Override
		public final int toWriteValue() { return 13; }
	},
	/**
	 * decimalFullWidth is 14, while decimalFullWidth2 further down is 19; the two are separate
	 * constants with separate codes.
	 */
	decimalFullWidth 
	{
		@Override
		public final int toWriteValue() { return 14; }
	},
	decimalHalfWidth 
	{
		@Override
		public final int toWriteValue() { return 15; }
	},
	japaneseLegal 
	{
		@Override
		public final int toWriteValue() { return 16; }
	},
	japaneseDigitalTenThousand 
	{
		@Override
		public final int toWriteValue() { return 17; }
	},
	decimalEnclosedCircle 
	{
		@Override
		public final int toWriteValue() { return 18; }
	},
	decimalFullWidth2 
	{
		@Override
		public final int toWriteValue() { return 19; }
	},
	aiueoFullWidth 
	{
		@Override
		public final int toWriteValue() { return 20; }
	},
	irohaFullWidth 
	{
		@Override
		public final int toWriteValue() { return 21; }
	},
	decimalZero 
	{
		@Override
		public final int toWriteValue() { return 22; }
	},
	/**
	 * bullet sits at 23 in the middle of the list, between decimalZero at 22 and ganada at 24, not
	 * at the end.
	 */
	bullet 
	{
		@Override
		public final int toWriteValue() { return 23; }
	},
	ganada 
	{
		@Override
		public final int toWriteValue() { return 24; }
	},
	chosung 
	{
		@Override
		public final int toWriteValue() { return 25; }
	},
	decimalEnclosedFullstop 
	{
		@Override
		public final int toWriteValue() { return 26; }
	},
	decimalEnclosedParen 
	{
		@Override
		public final int toWriteValue() { return 27; }
	},
	decimalEnclosedCircleChinese 
	{
		@Override
		public final int toWriteValue() { return 28; }
	},
	ideographEnclosedCircle 
	{
		@Override
		public final int toWriteValue() { return 29; }
	},
	ideographTraditional 
	{
		@Override
		public final int toWriteValue() { return 30; }
	},
	ideographZodiac 
	{
		@Override
		public final int toWriteValue() { return 31; }
	},
	ideographZodiacTraditional 
	{
		@Override
		public final int toWriteValue() { return 32; }
	},
	taiwaneseCounting 
	{
		@Override
		public final int toWriteValue() { return 33; }
	},
	ideographLegalTraditional 
	{
		@Override
		public final int toWriteValue() { return 34; }
	},
	taiwaneseCountingThousand 
	{
		@Override
		public final int toWriteValue() { return 35; }
	},
	taiwaneseDigital 
	{
		@Override
		public final int toWriteValue() { return 36; }
	},
	/**
	 * chineseCounting 37, chineseLegalSimplified 38 and chineseCountingThousand 39 run
	 * consecutively, and chineseNotImpl follows at 40.
	 */
	chineseCounting 
	{
		@Override
		public final int toWriteValue() { return 37; }
	},
	chineseLegalSimplified 
	{
		@Override
		public final int toWriteValue() { return 38; }
	},
	chineseCountingThousand 
	{
		@Override
		public final int toWriteValue() { return 39; }
	},
	chineseNotImpl 
	{
		@Override
		public final int toWriteValue() { return 40; }
	},
	koreanDigital 
	{
		@Override
		public final int toWriteValue() { return 41; }
	},
	koreanCounting 
	{
		@Override
		public final int toWriteValue() { return 42; }
	},
	koreanLegal 
	{
		@Override
		public final int toWriteValue() { return 43; }
	},
	koreanDigital2 
	{
		@Override
		public final int toWriteValue() { return 44; }
	},
	/**
	 * hebrew1 at 45 and hebrew2 at 47 are not adjacent; arabicAlpha at 46 lies between them, and
	 * arabicAbjad at 48 comes after hebrew2.
	 */
	hebrew1 
	{
		@Override
		public final int toWriteValue() { return 45; }
	},
	arabicAlpha 
	{
		@Override
		public final int toWriteValue() { return 46; }
	},
	hebrew2 
	{
		@Override
		public final int toWriteValue() { return 47; }
	},
	arabicAbjad 
	{
		@Override
		public final int toWriteValue() { return 48; }
	},
	hindiVowels 
	{
		@Override
		public final int toWriteValue() { return 49; }
	},
	hindiConsonants 
	{
		@Override
		public final int toWriteValue() { return 50; }
	},
	hindiNumbers 
	{
		@Override
		public final int toWriteValue() { return 51; }
	},
	hindiCounting 
	{
		@Override
		public final int toWriteValue() { return 52; }
	},
	thaiLetters 
	{
		@Override
		public final int toWriteValue() { return 53; }
	},
	thaiNumbers 
	{
		@Override
		public final int toWriteValue() { return 54; }
	},
	thaiCounting 
	{
		@Override
		public final int toWriteValue() { return 55; }
	},
	vietnameseCounting 
	{
		@Override
		public final int toWriteValue() { return 56; }
	},
	numberInDash 
	{
		@Override
		public final int toWriteValue() { return 57; }
	},
	/**
	 * russianLower 58 and russianUpper 59 are the last two constants before none.
	 */
	russianLower 
	{
		@Override
		public final int toWriteValue() { return 58; }
	},
	russianUpper 
	{
		@Override
		public final int toWriteValue() { return 59; }
	},
	/**
	 * none is the last constant, and its code 60 is the highest in this enum.
	 */
	none 
	{
		@Override
		public final int toWriteValue() { return 60; }
	};

	/**
	 * Because this method is abstract, every constant must supply a body, and a new constant
	 * without one fails to compile.
	 */
	public abstract int toWriteValue();

	public static ST_NumberFormat constant(String v) throws SAXException
	{
		// decimal, code 0, is the third argument. Any SAXException from SimpleType.valueOf passes
		// straight to the caller, since nothing here catches it.
		return SimpleType.valueOf(ST_NumberFormat.class, v, decimal);
	}
}
