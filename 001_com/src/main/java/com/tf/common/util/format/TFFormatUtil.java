/*
 * Converts a double, rounded to an int, into one of three Chinese numeral spellings, and formats
 * dates through FieldDateFormat. Each toChineseNum method rejects rounded values outside
 * 0..Integer.MAX_VALUE. It then fills a 20-char buffer from the right end, lowest digit first, and
 * returns the filled tail. The methods share only the read-only digit tables, which are indexed by
 * digit value 0 to 9.
 */
package com.tf.common.util.format;

import java.util.Date;
import java.util.Locale;

/**
 * Format utility
 *
 */
public class TFFormatUtil {

    private static final char[] chinese1Digits = { '\u3007', '\u4E00', '\u4E8C', '\u4E09', '\u56DB', '\u4E94', '\u516D', '\u4E03', '\u516B',
            '\u4E5D' };
    private static final char[] chinese2Digits = { '\u96F6', '\u58F9', '\u8D30', '\u53C1', '\u8086', '\u4F0D', '\u9646', '\u67D2', '\u634C',
            '\u7396' };
    /**
     * Identical to chinese1Digits except at index 0, so toChineseNum3 differs from style 1 only in
     * its zero digit and in adding place markers.
     */
    private static final char[] chinese3Digits = { '\u96F6', '\u4E00', '\u4E8C', '\u4E09', '\u56DB', '\u4E94', '\u516D', '\u4E03', '\u516B',
            '\u4E5D' };

    /**
     * Returns Chinese style-number 1 presentation of the number rounded to an integer.
     * 
     * @param num  example 123.45
     * @return amount presentation
     */
    public final static String toChineseNum1(double num) throws TFFormatException {
        long rounded = Math.round(num);
        int n = (int) rounded;
        // The range check uses the long, not the int cast, so values beyond the int range are
        // rejected rather than wrapped. NaN rounds to 0 and is accepted.
        if (rounded < 0 || rounded > Integer.MAX_VALUE) {
            throw new TFFormatException(1, TFFormatException.ES_ERROR_NUMBER_FORMAT);
        }
        // Twenty chars are enough for the worst case: ten digits, seven in-group markers, and the
        // 10000 and 100000000 markers make 19.
        char[] str = new char[20];
        int pos = 20;
        // Numbers below 100 get a tens marker. For 25: t=2, u=5, giving digit 2, ten, digit 5. For
        // 10 only the ten marker is written, and 0 gives the zero digit.
        if (n < 100) {
            int t = n / 10;
            int u = n % 10;
            if (t == 0 || u != 0) {
                str[--pos] = chinese1Digits[u];
            }
            if (t != 0) {
                str[--pos] = '\u5341'; // 10
            }
            if (t > 1) {
                str[--pos] = chinese1Digits[t];
            }
        } else {
            // From 100 upward, digits are written one by one with no place markers, so 305 becomes
            // the digits 3, 0, 5.
            do {
                int u = n % 10;
                n /= 10;
                str[--pos] = chinese1Digits[u];
            } while (n != 0);
        }
        return new String(str, pos, 20 - pos);
    }

    /**
     * Returns Chinese style-number 2 presentation of the number rounded to an integer.
     * 
     * @param num example 123.45
     * @return amount presentation
     */
    public final static String toChineseNum2(double num) throws TFFormatException {
        long rounded = Math.round(num);
        int n = (int) rounded;
        if (rounded < 0 || rounded > Integer.MAX_VALUE) {
            throw new TFFormatException(1, TFFormatException.ES_ERROR_NUMBER_FORMAT);
        }
        char[] str = new char[20];
        int pos = 20;
        int len = 0;
        int rest = n;
        do {
            len++;
            int u = rest % 10;
            rest /= 10;
            // The 10000 marker is added only when digits 5 to 8 are not all zero. For 100000000,
            // n/10000%10000 is 0, so only the 100000000 marker appears.
            if (len == 5 && (n / 10000 % 10000) != 0) {
                str[--pos] = '\u4E07'; // 10000
            } else {
                if (len == 9) {
                    str[--pos] = '\u4EBF'; // 100000000
                }
            }
            // Zero digits write nothing, including their place marker, except when n itself is 0.
            // So 105 becomes digit 1, hundred, digit 5, with no zero in between.
            if (u != 0 || n == 0) {
                // len is the 1-based digit position. Positions 2 to 4 and 6 to 8 repeat the ten,
                // hundred and thousand markers within each four-digit group, and position 10 gets
                // the ten marker.
                switch (len) {
                    case 2:
                    case 6:
                    case 10:
                        str[--pos] = '\u62FE'; // 10
                        break;
                    case 3:
                    case 7:
                        str[--pos] = '\u4F70'; // 100
                        break;
                    case 4:
                    case 8:
                        str[--pos] = '\u4EDF'; // 1000
                        break;
                }
                str[--pos] = chinese2Digits[u];
            }
        } while (rest != 0);
        return new String(str, pos, 20 - pos);
    }

    /**
     * Returns Chinese style-number 3 presentation of the number rounded to an integer.
     * 
     * @param num  example 123.45
     * @return amount presentation
     */
    public final static String toChineseNum3(double num) throws TFFormatException {
        long rounded = Math.round(num);
        int n = (int) rounded;
        if (rounded < 0 || rounded > Integer.MAX_VALUE) {
            throw new TFFormatException(1, TFFormatException.ES_ERROR_NUMBER_FORMAT);
        }
        char[] str = new char[20];
        int pos = 20;
        int len = 0;
        int rest = n;
        do {
            len++;
            int u = rest % 10;
            rest /= 10;
            if (len == 5 && (n / 10000 % 10000) != 0) {
                str[--pos] = '\u4E07'; // 10000
            } else {
                if (len == 9) {
                    str[--pos] = '\u4EBF'; // 100000000
                }
            }
            if (u != 0 || n == 0) {
                switch (len) {
                    case 2:
                    case 6:
                    case 10:
                        str[--pos] = '\u5341'; // 10
                        break;
                    case 3:
                    case 7:
                        str[--pos] = '\u767E'; // 100
                        break;
                    case 4:
                    case 8:
                        str[--pos] = '\u5343'; // 1000
                        break;
                }
                // a leading "one" before ten is omitted for numbers below 100
                if (!(n < 100 && len == 2 && u == 1)) {
                    str[--pos] = chinese3Digits[u];
                }
            }
        } while (rest != 0);
        return new String(str, pos, 20 - pos);
    }

    /**
     * Returns date/time format for the given formatter, date, locale, field.
     * 
     * @param formatter the formatter
     * @param date the date
     * @param locale the locale
     * @param field the field
     * @return Returns date/time format for the given formatter, date, locale, field.
     */
    public final static String dateTimeFormat(String formatter, Date date, Locale[] locale, int field) throws TFFormatException {

        String formattedTime = null;
        try {
            FieldDateFormat df = new FieldDateFormat(formatter, locale, field);
            formattedTime = df.format(date);
        } catch (TFFormatException fe) {
            // The exception is rethrown as a new TFFormatException that carries the same error
            // type and message.
            throw new TFFormatException(fe.getErrorType(), fe.getErrorMessage());
        }

        // When FieldDateFormat yields null, the result falls back to Date.toString().
        if (formattedTime == null) {
            formattedTime = date.toString();
        }
        return formattedTime;
    }
}
