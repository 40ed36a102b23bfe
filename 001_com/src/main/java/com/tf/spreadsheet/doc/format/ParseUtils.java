package com.tf.spreadsheet.doc.format;

/**
 * Character scanning used by the parsers of typed numbers and dates.
 */
public final class ParseUtils {

    private ParseUtils() {
    }

    /**
     * Only ASCII digits count; other Unicode digits are no number char.
     */
    public static boolean isNumberChar(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * The index of the first character from start on that is no space, or -1.
     */
    public static int findNotSpaceCharIndex(char[] chars, int start) {
        // Only the plain space is skipped, so tabs and other whitespace count as text. A start at
        // or past the end gives -1.
        for (int i = start; i < chars.length; i++) {
            if (chars[i] != ' ') {
                return i;
            }
        }
        return -1;
    }

    /**
     * The index of the first c from start on, or -1.
     */
    public static int findCharIndex(char[] chars, int start, char c) {
        for (int i = start; i < chars.length; i++) {
            if (chars[i] == c) {
                return i;
            }
        }
        return -1;
    }
}
