package com.tf.spreadsheet.doc.format;

import java.util.Locale;

/**
 * Appends the digits of a formatted number to a buffer: in ASCII digits, or in the numerals a
 * [DBNum1] to [DBNum3] format asks for (ideographs, financial ideographs, full width digits).
 * Integer digits get the grouping separator where the format wants one.
 */
public final class NumberAppender {

    private static final char[] DBNUM1_DIGITS = "〇一二三四五六七八九".toCharArray();
    /**
     * Index 0 is never used: place 0 gets no unit.
     */
    private static final char[] DBNUM1_PLACES = { 0, '十', '百', '千' };
    private static final char[] DBNUM2_DIGITS = "零壹貳參肆伍陸柒捌玖".toCharArray();
    private static final char[] DBNUM2_DIGITS_CN = "零壹贰叁肆伍陆柒捌玖".toCharArray();
    private static final char[] DBNUM2_PLACES = { 0, '拾', '佰', '仟' };

    private StringBuffer sb;

    /** 0 for ASCII digits, else the DBNum of the format */
    private int numDBIndex;

    /**
     * The default locale as it was when the appender was made, until setLocale.
     */
    private Locale locale = Locale.getDefault();

    public NumberAppender(StringBuffer sb, int numDBIndex) {
        this.sb = sb;
        this.numDBIndex = numDBIndex;
    }

    public void setStringBuffer(StringBuffer sb) {
        this.sb = sb;
    }

    /**
     * The locale of the format; it chooses the financial numerals of [DBNum2].
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setNumDBIndex(int numDBIndex) {
        this.numDBIndex = numDBIndex;
    }

    public void setNumDBIndex(byte numDBIndex) {
        this.numDBIndex = numDBIndex;
    }

    private char toDigit(int digit) {
        switch (numDBIndex) {
        case 1:
            // digit must lie in 0..9, else the table lookup throws ArrayIndexOutOfBoundsException.
            return DBNUM1_DIGITS[digit];
        case 2:
            // Only language zh with country CN takes the _CN table; every other locale takes the
            // first.
            return ("zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry()) ? DBNUM2_DIGITS_CN
                    : DBNUM2_DIGITS)[digit];
        case 3:
            // Full width digits run on from U+FF10 as ASCII ones do from '0'.
            return (char) ('\uff10' + digit);
        default:
            return (char) ('0' + digit);
        }
    }

    public void appendDigit(int digit) {
        sb.append(toDigit(digit));
    }

    /**
     * Appends the digit with, in ideographic numerals, the unit of its place (0 units, 1 tens,
     * 2 hundreds, 3 thousands); a zero gets no unit.
     */
    public void appendDigit(int digit, int place) {
        sb.append(toDigit(digit));
        // Only DBNum1 and DBNum2 have units; DBNum3, ASCII digits and places of 4 and up get the
        // digit alone.
        if (digit != 0 && place > 0 && place < 4) {
            if (numDBIndex == 1) {
                sb.append(DBNUM1_PLACES[place]);
            } else if (numDBIndex == 2) {
                sb.append(DBNUM2_PLACES[place]);
            }
        }
    }

    /**
     * Appends a digit of the integer part; place is its power of ten. With grouping a separator
     * follows every third place.
     */
    public void appendNumberForDecimalPart(char digit, int place, boolean grouping) {
        sb.append(toDigit(digit - '0'));
        // For 1234 the digits at places 3, 2, 1, 0 give "1,234" with ',' as separator; place 0
        // never gets one.
        if (grouping && place > 0 && place % 3 == 0) {
            sb.append(DecimalFormatSymbols.getGroupingSeparator());
        }
    }

    public void appendNumberForFractionPart(char digit) {
        sb.append(toDigit(digit - '0'));
    }

    /**
     * Appends a sign, separator or exponent mark as it is.
     */
    void appendChar(char c) {
        sb.append(c);
    }
}
