/*
 * Converts an internal number-format code to its ST_NumberFormat string by direct lookup in a
 * single switch. Codes 0 to 39 and 41 to 60 each map to exactly one format; every other int falls
 * to the default and gives decimal. Unlike the position and justification converters, no debug
 * assertion is made here, so an unmapped code is silently written as decimal.
 */
package com.tf.write.filter.docx.ex.type;

import com.tf.write.filter.docx.types.ST_NumberFormat;

/**
 * NumberFormat Exporter.
 */
public final class StNumberFormat {

	/**
	 * NumberFormat for docx.
	 * @param nfc number format code.
	 * @return docx number format value.
	 */
	public static String toDocxValue(int nfc) {
	    
	    // Every case and the default assign this before the switch ends, so the returned string is
	    // never null from this method itself.
	    String typeString;
	    
	    // The switch works as a lookup table keyed by the code. Adding a format means adding a
	    // case with a code that is not yet used, or it will shadow an existing mapping.
	    switch (nfc) {
    	    // 0 gives decimal, and so does every unmapped code through the default, so an output
    	    // of decimal does not by itself show which code came in.
    	    case 0:
    	        typeString = ST_NumberFormat.decimal.toString();
    	        break;
    
    	    // Codes 1 to 4 cover the Roman and letter sequences: 1 is upperRoman, 2 lowerRoman, 3
    	    // upperLetter and 4 lowerLetter.
    	    case 1:
    	        typeString = ST_NumberFormat.upperRoman.toString();
    	        break;
    
    	    case 2:
    	        typeString = ST_NumberFormat.lowerRoman.toString();
    	        break;
    
    	    case 3:
    	        typeString = ST_NumberFormat.upperLetter.toString();
    	        break;
    
    	    case 4:
    	        typeString = ST_NumberFormat.lowerLetter.toString();
    	        break;
    
    	    case 5:
    	        typeString = ST_NumberFormat.ordinal.toString();
    	        break;
    
    	    // 6 and 7 give the spelled-out forms cardinalText and ordinalText; 5 (ordinal) is the
    	    // non-text variant.
    	    case 6:
    	        typeString = ST_NumberFormat.cardinalText.toString();
    	        break;
    
    	    case 7:
    	        typeString = ST_NumberFormat.ordinalText.toString();
    	        break;
    
    	    case 8:
    	        typeString = ST_NumberFormat.hex.toString();
    	        break;
    
    	    case 9:
    	        typeString = ST_NumberFormat.chicago.toString();
    	        break;
    
    	    // Codes 10 to 22 give the ideograph, Japanese and width-variant decimal formats; for
    	    // example 14 is decimalFullWidth and 19 decimalFullWidth2.
    	    case 10:
    	        typeString = ST_NumberFormat.ideographDigital.toString();
    	        break;
    
    	    case 11:
    	        typeString = ST_NumberFormat.japaneseCounting.toString();
    	        break;
    
    	    case 12:
    	        typeString = ST_NumberFormat.aiueo.toString();
    	        break;
    
    	    case 13:
    	        typeString = ST_NumberFormat.iroha.toString();
    	        break;
    
    	    case 14:
    	        typeString = ST_NumberFormat.decimalFullWidth.toString();
    	        break;
    
    	    case 15:
    	        typeString = ST_NumberFormat.decimalHalfWidth.toString();
    	        break;
    
    	    case 16:
    	        typeString = ST_NumberFormat.japaneseLegal.toString();
    	        break;
    
    	    case 17:
    	        typeString = ST_NumberFormat.japaneseDigitalTenThousand.toString();
    	        break;
    
    	    case 18:
    	        typeString = ST_NumberFormat.decimalEnclosedCircle.toString();
    	        break;
    
    	    case 19:
    	        typeString = ST_NumberFormat.decimalFullWidth2.toString();
    	        break;
    
    	    case 20:
    	        typeString = ST_NumberFormat.aiueoFullWidth.toString();
    	        break;
    
    	    case 21:
    	        typeString = ST_NumberFormat.irohaFullWidth.toString();
    	        break;
    
    	    case 22:
    	        typeString = ST_NumberFormat.decimalZero.toString();
    	        break;
    
    	    // 23 maps to bullet, which sits in the middle of the numeric codes rather than at
    	    // either end.
    	    case 23:
    	        typeString = ST_NumberFormat.bullet.toString();
    	        break;
    
    	    case 24:
    	        typeString = ST_NumberFormat.ganada.toString();
    	        break;
    
    	    case 25:
    	        typeString = ST_NumberFormat.chosung.toString();
    	        break;
    
    	    case 26:
    	        typeString = ST_NumberFormat.decimalEnclosedFullstop.toString();
    	        break;
    
    	    // Codes 26 to 39 give the enclosed decimals and the ideograph, Taiwanese and Chinese
    	    // formats; for example 33 is taiwaneseCounting and 39 chineseCountingThousand.
    	    case 27:
    	        typeString = ST_NumberFormat.decimalEnclosedParen.toString();
    	        break;
    
    	    case 28:
    	        typeString = ST_NumberFormat.decimalEnclosedCircleChinese.toString();
    	        break;
    
    	    case 29:
    	        typeString = ST_NumberFormat.ideographEnclosedCircle.toString();
    	        break;
    
    	    case 30:
    	        typeString = ST_NumberFormat.ideographTraditional.toString();
    	        break;
    
    	    case 31:
    	        typeString = ST_NumberFormat.ideographZodiac.toString();
    	        break;
    
    	    case 32:
    	        typeString = ST_NumberFormat.ideographZodiacTraditional.toString();
    	        break;
    
    	    case 33:
    	        typeString = ST_NumberFormat.taiwaneseCounting.toString();
    	        break;
    
    	    case 34:
    	        typeString = ST_NumberFormat.ideographLegalTraditional.toString();
    	        break;
    
    	    case 35:
    	        typeString = ST_NumberFormat.taiwaneseCountingThousand.toString();
    	        break;
    
    	    case 36:
    	        typeString = ST_NumberFormat.taiwaneseDigital.toString();
    	        break;
    
    	    case 37:
    	        typeString = ST_NumberFormat.chineseCounting.toString();
    	        break;
    
    	    case 38:
    	        typeString = ST_NumberFormat.chineseLegalSimplified.toString();
    	        break;
    
    	    case 39:
    	        typeString = ST_NumberFormat.chineseCountingThousand.toString();
    	        break;
    
    	    // Code 40 has no case, so it goes to the default and comes out as decimal; the Korean
    	    // formats start at 41.
    	    case 41:
    	        typeString = ST_NumberFormat.koreanDigital.toString();
    	        break;
    
    	    case 42:
    	        typeString = ST_NumberFormat.koreanCounting.toString();
    	        break;
    
    	    case 43:
    	        typeString = ST_NumberFormat.koreanLegal.toString();
    	        break;
    
    	    case 44:
    	        typeString = ST_NumberFormat.koreanDigital2.toString();
    	        break;
    
    	    // Codes 45 to 59 cover the Hebrew, Arabic, Hindi, Thai, Vietnamese and Russian
    	    // formats, plus numberInDash at 57.
    	    case 45:
    	        typeString = ST_NumberFormat.hebrew1.toString();
    	        break;
    
    	    case 46:
    	        typeString = ST_NumberFormat.arabicAlpha.toString();
    	        break;
    
    	    case 47:
    	        typeString = ST_NumberFormat.hebrew2.toString();
    	        break;
    
    	    case 48:
    	        typeString = ST_NumberFormat.arabicAbjad.toString();
    	        break;
    
    	    case 49:
    	        typeString = ST_NumberFormat.hindiVowels.toString();
    	        break;
    
    	    case 50:
    	        typeString = ST_NumberFormat.hindiConsonants.toString();
    	        break;
    
    	    case 51:
    	        typeString = ST_NumberFormat.hindiNumbers.toString();
    	        break;
    
    	    case 52:
    	        typeString = ST_NumberFormat.hindiCounting.toString();
    	        break;
    
    	    case 53:
    	        typeString = ST_NumberFormat.thaiLetters.toString();
    	        break;
    
    	    case 54:
    	        typeString = ST_NumberFormat.thaiNumbers.toString();
    	        break;
    
    	    case 55:
    	        typeString = ST_NumberFormat.thaiCounting.toString();
    	        break;
    
    	    case 56:
    	        typeString = ST_NumberFormat.vietnameseCounting.toString();
    	        break;
    
    	    case 57:
    	        typeString = ST_NumberFormat.numberInDash.toString();
    	        break;
    
    	    case 58:
    	        typeString = ST_NumberFormat.russianLower.toString();
    	        break;
    
    	    case 59:
    	        typeString = ST_NumberFormat.russianUpper.toString();
    	        break;
    
    	    // 60, the highest mapped code, gives none, which is distinct from the decimal that the
    	    // default produces.
    	    case 60:
    	        typeString = ST_NumberFormat.none.toString();
    	        break;
    
    	    // Reached by negative codes, by 40 and by anything above 60; for example 61 returns
    	    // decimal.
    	    default: {
    	        typeString = ST_NumberFormat.decimal.toString();
    	    }
	    }
	    
	    return typeString;
	}
}
