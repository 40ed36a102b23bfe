package com.tf.write.filter.rtf.util;

/**
 * This class defines a character types.
 */
public class RtfCharacterType {

    /** define for low ansi(0x00~0x7F)  */
    public static final int LOW_ANSI = 0;

    /** define for high ansi(0x80~0xFF) */
    public static final int HIGH_ANSI = 1;

    /** define for double (full width)  */
    public static final int DOUBLE_BYTE = 2;

    /**
     * Returns character type.
     *
     * @param ch
     *            The character to check type of
     * @return one of LOW_ANSI, HIGH_ANSI, DOUBLE_BYTE
     */
    public static final int getType(char ch) {
        // Both ends are inclusive: 0x7F is LOW_ANSI, 0x80 and 0xFF are HIGH_ANSI, and 0x100 and
        // above are DOUBLE_BYTE.
        return ch <= 0x007F ? LOW_ANSI : ch >= 0x0080 && ch <= 0x00FF ? HIGH_ANSI
                : DOUBLE_BYTE;
    }

    /**
     * Returns whether the character is a symbol character.
     *
     * A character in the range U+F000 ~ U+F0FF (Private Use Area) is treated
     * as a symbol character.
     *
     * @return true if the character is a symbol character. Otherwise, false.
     */
    public static final boolean isSymbolCharacter(char c) {
        // Both ends are inclusive, so 0xF000 and 0xF0FF count and 0xF100 does not.
        return c >= 0xF000 && c <= 0xF0FF;
    }
}
