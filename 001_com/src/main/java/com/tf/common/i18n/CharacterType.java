/*
 * Sorts a single char into a byte category from its Unicode block: ALPHA (0), CJK (1), EX_LATIN
 * (4), EX_HANGURA (5), ETC (6) or HALFSPACE (-1). getType first handles chars with no block, then
 * one special case, then groups of blocks in a fixed order. Inside HALFWIDTH_AND_FULLWIDTH_FORMS
 * it splits further by char range. Any block that is not listed falls through to ALPHA.
 */
package com.tf.common.i18n;

/** Return Character's Type
 */
public final class CharacterType{
     /**ALPHA. Character Alphabet type.
     */
    private static final byte ALPHA = 0;

     /**CJK. Character type.
     */
    private static final byte CJK   = 1;

     /**EX_LATIN. Character Latin type.
     */
    private static final byte EX_LATIN   = 4;

     /**EX_HANGURA. Character hangura type.
     */
    private static final byte EX_HANGURA   = 5;

     /**ETC. Other Character  type.
     */
    private static final byte ETC  = 6;

     /**HALFSPACE. Character halfspace type.
     */
    private static final byte HALFSPACE  = -1;

    /**
     * getType does not read this table; classification depends only on the block and the char
     * value.
     */
    public static int[] localeTypeTable;

	public static String localeTypeTable2;

     /**getType. get Charcter Type.
     *
     * @param codedChar coded character.
     * @see com.tf.common.i18n.CharacterType
     *
     */
    public static byte getType(char codedChar) {
        // This is only an initial value: every path below assigns charBlk, so the result always
        // comes from one of the branches.
        byte charBlk = ETC;
        Character.UnicodeBlock block =  Character.UnicodeBlock.of(codedChar);

        // UnicodeBlock.of returns null for chars outside any defined block, and these map to
        // HALFSPACE (-1).
        if (block == null) {
            charBlk = HALFSPACE;
        } else if (codedChar == '\u25cb'){ // '○'
               charBlk = CJK;
        } else {
            // BASIC_LATIN covers U+0000–U+007F, so ASCII letters, digits, space and control chars
            // are all ALPHA.
            if (block.equals(Character.UnicodeBlock.BASIC_LATIN)) {
                charBlk = ALPHA;
            } else if(block.equals(Character.UnicodeBlock.LATIN_1_SUPPLEMENT)
                   || block.equals(Character.UnicodeBlock.LATIN_EXTENDED_A)
				   || block.equals(Character.UnicodeBlock.LATIN_EXTENDED_B)
				   || block.equals(Character.UnicodeBlock.LATIN_EXTENDED_ADDITIONAL)) {
                // Accented and extended Latin letters, e.g. U+00E9, map to EX_LATIN.
                charBlk = EX_LATIN;
			} else if(block.equals(Character.UnicodeBlock.HANGUL_SYLLABLES)
			  || block.equals(Character.UnicodeBlock.HANGUL_JAMO)
			  || block.equals(Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO)) {
                // Hangul syllables and jamo get the same category as Chinese and Japanese
                // ideographs.
                charBlk = CJK;
            } else if(block.equals(Character.UnicodeBlock.HIRAGANA)
			  || block.equals(Character.UnicodeBlock.KATAKANA)
			  || block.equals(Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
			  || block.equals(Character.UnicodeBlock.BOPOMOFO)
			  || block.equals(Character.UnicodeBlock.BOPOMOFO_EXTENDED)
			  || block.equals(Character.UnicodeBlock.YI_SYLLABLES)
			  || block.equals(Character.UnicodeBlock.YI_RADICALS)
			  || block.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
			  || block.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
			  || block.equals(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
			   || block.equals(Character.UnicodeBlock.KANBUN)
			   || block.equals(Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT)
			   || block.equals(Character.UnicodeBlock.KANGXI_RADICALS)
			   || block.equals(Character.UnicodeBlock.IDEOGRAPHIC_DESCRIPTION_CHARACTERS)) {
                // Kana, CJK punctuation, Bopomofo, Yi, ideographs and radicals all map to CJK.
                charBlk = CJK;
            } else if (block.equals(Character.UnicodeBlock.ARABIC)
			  || block.equals(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A)
			  || block.equals(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B)
			   || block.equals(Character.UnicodeBlock.HEBREW)
			   || block.equals(Character.UnicodeBlock.SYRIAC)
			   || block.equals(Character.UnicodeBlock.THAI)
			   || block.equals(Character.UnicodeBlock.BENGALI)
			   || block.equals(Character.UnicodeBlock.DEVANAGARI)
			   || block.equals(Character.UnicodeBlock.GUJARATI)
			   || block.equals(Character.UnicodeBlock.GURMUKHI)
			   || block.equals(Character.UnicodeBlock.KANNADA)
			   || block.equals(Character.UnicodeBlock.ORIYA)
			   || block.equals(Character.UnicodeBlock.TAMIL)
			   || block.equals(Character.UnicodeBlock.TELUGU)
			   || block.equals(Character.UnicodeBlock.KHMER)
			   || block.equals(Character.UnicodeBlock.LAO)
			   || block.equals(Character.UnicodeBlock.THAANA)
			   || block.equals(Character.UnicodeBlock.ARMENIAN)
			   || block.equals(Character.UnicodeBlock.GEORGIAN)
			   || block.equals(Character.UnicodeBlock.MALAYALAM)
			   || block.equals(Character.UnicodeBlock.SINHALA)) {
                // Arabic, Hebrew, Syriac, Thai, the Indic scripts, Khmer, Lao, Thaana, Armenian
                // and Georgian all map to EX_HANGURA (5).
                charBlk = EX_HANGURA;
            }  else if (block.equals(Character.UnicodeBlock.GENERAL_PUNCTUATION) ||
                  block.equals(Character.UnicodeBlock.ENCLOSED_ALPHANUMERICS) ||
                  block.equals(Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS) ||
                  block.equals(Character.UnicodeBlock.COMBINING_DIACRITICAL_MARKS) ||
                  block.equals(Character.UnicodeBlock.COMBINING_HALF_MARKS) ||
                  block.equals(Character.UnicodeBlock.COMBINING_MARKS_FOR_SYMBOLS) ||
                  block.equals(Character.UnicodeBlock.IPA_EXTENSIONS) ||
                  block.equals(Character.UnicodeBlock.SPACING_MODIFIER_LETTERS) ||
                  block.equals(Character.UnicodeBlock.NUMBER_FORMS) ||
                  block.equals(Character.UnicodeBlock.SUPERSCRIPTS_AND_SUBSCRIPTS) ||
                  block.equals(Character.UnicodeBlock.LETTERLIKE_SYMBOLS) ||
                  block.equals(Character.UnicodeBlock.ARROWS) ||
                  block.equals(Character.UnicodeBlock.MATHEMATICAL_OPERATORS) ||
                  block.equals(Character.UnicodeBlock.GEOMETRIC_SHAPES) ||
                  block.equals(Character.UnicodeBlock.BOX_DRAWING) ||
                  block.equals(Character.UnicodeBlock.BLOCK_ELEMENTS) ||
                  block.equals(Character.UnicodeBlock.CONTROL_PICTURES) ||
                  block.equals(Character.UnicodeBlock.MISCELLANEOUS_TECHNICAL) ||
                  block.equals(Character.UnicodeBlock.DINGBATS) ||
                  block.equals(Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS) ||
                  block.equals(Character.UnicodeBlock.BRAILLE_PATTERNS) ||
                  block.equals(Character.UnicodeBlock.CURRENCY_SYMBOLS) ||
                  block.equals(Character.UnicodeBlock.SPECIALS) ||
                  block.equals(Character.UnicodeBlock.PRIVATE_USE_AREA)) {
                //text, symbol, sign, Pictogram and etc..

                charBlk = ETC;
            } else if (block.equals(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)) {
                //ALPHA, Kana, Symbols..
                //full width letters and other forms are treated as ALPHA
                if (codedChar >= '\uff61'  && codedChar <= '\uff64') { //半角句読点
                    // U+FF61–U+FF64 are halfwidth ideographic punctuation and map to ETC, unlike
                    // the rest of this block.
                    charBlk = ETC;
                } else if (codedChar >= '\uFF65' && codedChar <= '\uFF9F') { //カタカナ
                    // Halfwidth katakana is grouped with full-size kana as CJK.
                    charBlk = CJK;
                } else if (codedChar >= '\uffa0' && codedChar <= '\uffdc') { //ハングル
                    // Halfwidth Hangul letters map to CJK.
                    charBlk = CJK;
                } else if (codedChar >= '\uffe5' && codedChar <= '\uFFE6') { //円・ウォン記号
                    // Only these two currency signs in the block count as CJK; other fullwidth
                    // symbols, such as U+FFE0, fall to ALPHA.
                    charBlk = CJK;
                } else {
                    // Fullwidth ASCII variants, e.g. U+FF21 fullwidth 'A', match none of the
                    // ranges above and are treated as ALPHA.
                    charBlk = ALPHA;
                }
            } else {
                // Blocks not listed in any group, such as Greek or Cyrillic, are ALPHA.
                charBlk = ALPHA;
            }

        }

        return charBlk;
    }
}
