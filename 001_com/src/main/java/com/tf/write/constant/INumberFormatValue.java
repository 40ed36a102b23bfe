/*
 * Maps a number format code to its name by array position, so each name's index is its code: code
 * 0 gives "decimal", 23 gives "bullet", 41 gives "korean-digital", and the last entry, 60, gives
 * "none".
 */
package com.tf.write.constant;

/**
 * Names of the number formats, indexed by number format code (nfc); 60 is none.
 */
public interface INumberFormatValue {

    /**
     * The order is the code table itself, since inserting or removing an entry shifts the code of
     * every later name, and indexing with a code below 0 or above 60 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] FMT_VALUES = { "decimal", "upper-roman", "lower-roman", "upper-letter",
            "lower-letter", "ordinal", "cardinal-text", "ordinal-text", "hex", "chicago", "ideograph-digital",
            "japanese-counting", "aiueo", "iroha", "decimal-full-width", "decimal-half-width", "japanese-legal",
            "japanese-digital-ten-thousand", "decimal-enclosed-circle", "decimal-full-width2", "aiueo-full-width",
            "iroha-full-width", "decimal-zero", "bullet", "ganada", "chosung", "decimal-enclosed-fullstop",
            "decimal-enclosed-paren", "decimal-enclosed-circle-chinese", "ideograph-enclosed-circle",
            "ideograph-traditional", "ideograph-zodiac", "ideograph-zodiac-traditional", "taiwanese-counting",
            "ideograph-legal-traditional", "taiwanese-counting-thousand", "taiwanese-digital", "chinese-counting",
            "chinese-legal-simplified", "chinese-counting-thousand", "chinese-not-impl", "korean-digital",
            "korean-counting", "korean-legal", "korean-digital2", "hebrew-1", "arabic-alpha", "hebrew-2",
            "arabic-abjad", "hindi-vowels", "hindi-consonants", "hindi-numbers", "hindi-counting", "thai-letters",
            "thai-numbers", "thai-counting", "vietnamese-counting", "number-in-dash", "russian-lower",
            "russian-upper", "none" };
}
