package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Converts between decimal numbers and binary, octal and hexadecimal texts of at most ten
 * digits. A negative number is written in two's complement over the ten digits. Anything out of
 * range, or a text that is no number of the radix, gives #NUM!.
 */
public final class RadixConverter {

    /** at most ten digits */
    private static final int MAX_DIGITS = 10;

    private RadixConverter() {
    }

    private static FunctionException numError() {
        return new FunctionException(CVErr.NUM);
    }

    /**
     * The value of a text of at most ten digits of the radix, whose first of ten digits carries
     * the sign.
     */
    private static double toDecimal(String text, int radix, int bitsPerDigit) throws FunctionException {
        String s = text == null ? "" : text.trim();
        // Ten digits of hexadecimal are 40 bits, so any text that passes this check fits a long
        // without overflow.
        if (s.length() > MAX_DIGITS) {
            throw numError();
        }
        // Null, empty and blank text read as 0.
        if (s.length() == 0) {
            return 0;
        }
        long value;
        try {
            value = Long.parseLong(s, radix);
        } catch (NumberFormatException e) {
            throw numError();
        }
        // parseLong accepts a leading minus. A negative result is refused, so the sign can come
        // only from the top of the ten digits.
        if (value < 0) {
            throw numError();
        }
        int bits = bitsPerDigit * MAX_DIGITS;
        // Values with the top bit set are moved down by 2^bits. For example, binary "1111111111"
        // is 1023 and hex "FFFFFFFFFF" is 2^40 - 1; both become -1.
        if (value >= (1L << (bits - 1))) {
            value -= 1L << bits;
        }
        return value;
    }

    /**
     * The text of the number in the radix, padded with zeros to places digits; places below 0
     * means as few digits as needed. A negative number always takes ten digits.
     */
    private static String toRadix(long value, int radix, int bitsPerDigit, int places) throws FunctionException {
        int bits = bitsPerDigit * MAX_DIGITS;
        long limit = 1L << (bits - 1);
        // The accepted range is -512..511 for binary, -2^29..2^29-1 for octal and -2^39..2^39-1
        // for hexadecimal.
        if (value < -limit || value >= limit) {
            throw numError();
        }
        if (value < 0) {
            // Adding 2^bits writes the two's complement over all ten digits; for example, -1 in
            // binary is "1111111111". Places is ignored for negatives.
            return Long.toString(value + (1L << bits), radix).toUpperCase();
        }
        String s = Long.toString(value, radix).toUpperCase();
        if (places >= 0) {
            // Places of 0 always fails, because the text has at least one digit. Example:
            // dec2bin(5, 2) fails, since "101" needs three digits, while dec2bin(5, 5) gives
            // "00101".
            if (places < s.length() || places > MAX_DIGITS) {
                throw numError();
            }
            StringBuilder sb = new StringBuilder();
            for (int i = s.length(); i < places; i++) {
                sb.append('0');
            }
            s = sb.append(s).toString();
        }
        return s;
    }

    /**
     * Callers may not pass a negative places; -1 is kept for "as few digits as needed".
     */
    private static void checkPlaces(int places) throws FunctionException {
        if (places < 0) {
            throw numError();
        }
    }

    public static double bin2dec(String text) throws FunctionException {
        return toDecimal(text, 2, 1);
    }

    public static long hex2dec(String text) throws FunctionException {
        return (long) toDecimal(text, 16, 4);
    }

    public static String dec2bin(long value) throws FunctionException {
        return toRadix(value, 2, 1, -1);
    }

    public static String dec2bin(int value) throws FunctionException {
        return dec2bin((long) value);
    }

    public static String dec2bin(long value, int places) throws FunctionException {
        checkPlaces(places);
        return toRadix(value, 2, 1, places);
    }

    public static String dec2bin(int value, int places) throws FunctionException {
        return dec2bin((long) value, places);
    }

    public static String dec2oct(long value) throws FunctionException {
        return toRadix(value, 8, 3, -1);
    }

    /**
     * The cast truncates toward zero, so 10.9 becomes 10 and -1.5 becomes -1.
     */
    public static String dec2oct(double value) throws FunctionException {
        return dec2oct((long) value);
    }

    public static String dec2oct(long value, int places) throws FunctionException {
        checkPlaces(places);
        return toRadix(value, 8, 3, places);
    }

    public static String dec2oct(double value, int places) throws FunctionException {
        return dec2oct((long) value, places);
    }

    public static String dec2hex(long value) throws FunctionException {
        return toRadix(value, 16, 4, -1);
    }

    public static String dec2hex(double value) throws FunctionException {
        return dec2hex((long) value);
    }

    public static String dec2hex(long value, int places) throws FunctionException {
        checkPlaces(places);
        return toRadix(value, 16, 4, places);
    }

    public static String dec2hex(double value, int places) throws FunctionException {
        return dec2hex((long) value, places);
    }
}
