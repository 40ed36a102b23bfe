/*
 * getNumberFormatter wraps a format code in a NumberFormatter, whose format switch sends the
 * number to one of the static helpers or to an Integer method. The helpers are stateless
 * functions. The roman and letter forms are built in upper case and lowered for the lower-case
 * codes. The word forms are built from the word tables and recurse for hundreds and thousands. A
 * number that a helper cannot write raises FieldException to the caller instead of falling back to
 * decimal.
 */
package com.tf.write.model.util;

/**
 * Turns list numbers into text by number format code (nfc), the codes of the Word file formats:
 * 0 decimal, 1 upper roman, 2 lower roman, 3 upper letter, 4 lower letter, 5 ordinal, 6 cardinal
 * text, 7 ordinal text, 8 hex, 14 full-width decimal, 18 enclosed circle, 22 decimal with leading
 * zero, 23 bullet, 60 and 255 none. Other codes are written as decimal.
 */
public final class FormatUtil {

    /**
     * Thrown when a number cannot be written in a format, such as zero or a negative number in
     * roman numerals.
     */
    public static final class FieldException extends Exception {
        private static final long serialVersionUID = 1L;

        public FieldException(String message) {
            super(message);
        }
    }

    /**
     * Writes numbers in one number format.
     */
    public static final class NumberFormatter {
        /**
         * The code is fixed when the formatter is made; a formatter holds no other state, so one
         * instance can be reused for any number of calls.
         */
        private final int nfc;

        NumberFormatter(int nfc) {
            this.nfc = nfc;
        }

        /**
         * Worked case: nfc 2 with 1994 goes to toRoman, which gives MCMXCIV, and that is lowered
         * to mcmxciv. A FieldException thrown by a helper is passed on to the caller unchanged.
         */
        public String format(int number) throws FieldException {
            switch (nfc) {
            case 1:
                return toRoman(number);
            case 2:
                return toRoman(number).toLowerCase();
            case 3:
                return toLetters(number);
            case 4:
                return toLetters(number).toLowerCase();
            case 5:
                // Digits plus an English suffix: 22 gives 22nd and 112 gives 112th.
                return number + ordinalSuffix(number);
            case 6:
                return capitalize(cardinalText(number));
            case 7:
                return capitalize(ordinalText(number));
            case 8:
                // The hex form is upper-cased, so 255 gives FF.
                return Integer.toHexString(number).toUpperCase();
            case 14:
                return toFullWidth(Integer.toString(number));
            case 18:
                // The numbers 1 to 20 map to consecutive characters starting at U+2460, so 3 gives
                // the character at U+2462. Any other number is written in plain decimal.
                if (number >= 1 && number <= 20) {
                    return String.valueOf((char) (0x2460 + number - 1));
                }
                return Integer.toString(number);
            case 22:
                // Only 0 to 9 are padded to two digits: 7 gives 07, while 12 and negative numbers
                // are written unchanged.
                return (number >= 0 && number < 10) ? "0" + number : Integer.toString(number);
            case 23:
            case 60:
            case 255:
                return "";
            default:
                return Integer.toString(number);
            }
        }
    }

    /**
     * ONES holds every word from 0 to 19, so the teens are looked up directly. The first two TENS
     * entries are empty because numbers below 20 never reach TENS.
     */
    private static final String[] ONES = { "zero", "one", "two", "three", "four", "five", "six", "seven", "eight",
            "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen",
            "nineteen" };
    private static final String[] ONES_TH = { "zeroth", "first", "second", "third", "fourth", "fifth", "sixth",
            "seventh", "eighth", "ninth", "tenth", "eleventh", "twelfth", "thirteenth", "fourteenth", "fifteenth",
            "sixteenth", "seventeenth", "eighteenth", "nineteenth" };
    private static final String[] TENS = { "", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy",
            "eighty", "ninety" };

    private FormatUtil() {
    }

    /**
     * @param nfc number format code
     * @return the formatter for nfc
     */
    public static NumberFormatter getNumberFormatter(int nfc) {
        return new NumberFormatter(nfc);
    }

    static String toRoman(int number) throws FieldException {
        // Only 1 to 3999 are written; outside that range the method throws.
        if (number <= 0 || number >= 4000) {
            throw new FieldException("no roman numeral for " + number);
        }
        // Greedy conversion, largest value first, with the subtractive pairs kept in the table.
        // Example: 1994 takes M (994 left), CM (94 left), XC (4 left) and IV, giving MCMXCIV.
        final int[] values = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
        final String[] symbols = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            while (number >= values[i]) {
                number -= values[i];
                sb.append(symbols[i]);
            }
        }
        return sb.toString();
    }

    /** A, B, ... Z, AA, BB, ... as Word numbers letter lists. */
    static String toLetters(int number) throws FieldException {
        if (number <= 0) {
            throw new FieldException("no letter for " + number);
        }
        // The letter cycles through A to Z, and each full cycle adds one more copy of it: 27 gives
        // AA, 28 gives BB and 53 gives AAA.
        char c = (char) ('A' + (number - 1) % 26);
        int repeat = (number - 1) / 26 + 1;
        StringBuilder sb = new StringBuilder(repeat);
        for (int i = 0; i < repeat; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    static String ordinalSuffix(int number) {
        // Only the last two digits decide the suffix, and 11 to 13 take th: 111 gives th, 21 gives
        // st and 23 gives rd.
        int n = Math.abs(number) % 100;
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
        case 1:
            return "st";
        case 2:
            return "nd";
        case 3:
            return "rd";
        default:
            return "th";
        }
    }

    static String cardinalText(int number) throws FieldException {
        if (number < 0) {
            throw new FieldException("no text for " + number);
        }
        if (number < 20) {
            return ONES[number];
        }
        if (number < 100) {
            // Example: 45 gives forty, then a hyphen, then five, so forty-five. A round ten such
            // as 40 gets no hyphen.
            return TENS[number / 10] + (number % 10 != 0 ? "-" + ONES[number % 10] : "");
        }
        if (number < 1000) {
            return ONES[number / 100] + " hundred" + (number % 100 != 0 ? " " + cardinalText(number % 100) : "");
        }
        if (number < 1000000) {
            // Example: 1234 gives one thousand two hundred thirty-four. One million or more falls
            // through to the exception below.
            return cardinalText(number / 1000) + " thousand"
                    + (number % 1000 != 0 ? " " + cardinalText(number % 1000) : "");
        }
        throw new FieldException("number too large for text: " + number);
    }

    static String ordinalText(int number) throws FieldException {
        if (number < 0) {
            throw new FieldException("no text for " + number);
        }
        if (number < 20) {
            return ONES_TH[number];
        }
        // For a round ten, the final y is dropped and ieth is added, so forty becomes fortieth.
        if (number < 100 && number % 10 == 0) {
            String t = TENS[number / 10];
            return t.substring(0, t.length() - 1) + "ieth";
        }
        if (number < 100) {
            return TENS[number / 10] + "-" + ONES_TH[number % 10];
        }
        String cardinal = cardinalText(number);
        int rest = number % 100;
        if (rest == 0) {
            return cardinal + "th";
        }
        // For 100 or more with a remainder, the remainder's cardinal words at the end are swapped
        // for its ordinal. Example: 112 takes one hundred twelve, cuts off twelve and appends
        // twelfth. This works because cardinalText always appends the remainder last.
        return cardinal.substring(0, cardinal.length() - cardinalText(rest).length()) + ordinalText(rest);
    }

    static String toFullWidth(String digits) {
        StringBuilder sb = new StringBuilder(digits.length());
        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            // Only ASCII digits are shifted into the full-width block starting at U+FF10; a minus
            // sign passes through unchanged.
            sb.append(c >= '0' && c <= '9' ? (char) (c - '0' + 0xFF10) : c);
        }
        return sb.toString();
    }

    static String capitalize(String s) {
        // An empty string is returned as it is, because charAt(0) would throw on it.
        if (s.length() == 0) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
