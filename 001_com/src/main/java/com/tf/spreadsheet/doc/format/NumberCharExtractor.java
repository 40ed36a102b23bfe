package com.tf.spreadsheet.doc.format;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Takes the decimal digits of a number for formatting. A spreadsheet keeps 15 significant digits,
 * so the number is first rounded to those, then as the format asks: to a count of decimals, or to
 * a count of significant digits.
 * <p>
 * The digits are those of the absolute value: the number is 0.d1d2d3... times ten to the
 * decimal exponent, so 123.45 has the digits "12345" and the exponent 3, and 0.05 the digits "5"
 * and the exponent -1. Zero has the digit "0" and the exponent 1.
 */
public final class NumberCharExtractor {

    /** the significant digits a spreadsheet keeps */
    private static final int PRECISION = 15;

    /** the width of a cell in General format, in characters */
    private static final int GENERAL_WIDTH = 11;

    /** the significant digits, without trailing zeros */
    public char[] m_digits;

    /** the number of digits in m_digits */
    public int m_nDigits;

    /** the place of the decimal point, counted from the first digit */
    public int m_decExponent;

    private boolean m_isNegative;

    /** shorten the General form to the width of a cell */
    private boolean m_doWrapping;

    /** the value after rounding */
    private BigDecimal m_value;

    /**
     * The digits for the General format.
     *
     * @param doWrapping the text is kept within the width of a cell
     */
    public NumberCharExtractor(double value, boolean doWrapping) {
        m_doWrapping = doWrapping;
        set(round(value, PRECISION), value < 0);
    }

    /**
     * The digits rounded to the given number of significant digits.
     */
    public NumberCharExtractor(double value, int precision) {
        set(round(value, precision), value < 0);
    }

    /**
     * The digits rounded to the decimals of a number format, such as 2 for "#,##0.00".
     *
     * @param isAltFormImage the format is a percentage (the first bit of its styles): the digits
     *                       are those of a hundred times the value
     * @param leftDigits     the placeholders of the integer part, which do not limit its digits
     */
    public NumberCharExtractor(double value, boolean isAltFormImage, int leftDigits, int fixedDigits) {
        // The 15 digit rounding comes first: 2.675 is held as 2.67499999... in binary, becomes
        // 2.675 at 15 digits and then 2.68 at two decimals. A percentage is shifted before the
        // decimals are cut: 0.12345 with two decimals becomes 12.35.
        BigDecimal bd = round(value, PRECISION).movePointRight(isAltFormImage ? 2 : 0)
                .setScale(fixedDigits, RoundingMode.HALF_UP);
        set(bd, value < 0);
    }

    /**
     * The digits of the mantissa of a scientific format with the given integer and decimal
     * placeholders.
     */
    public NumberCharExtractor(double value, int bodyDigits, int bodyDecimalDigits) {
        set(round(value, Math.max(1, Math.min(PRECISION, bodyDigits + bodyDecimalDigits))), value < 0);
    }

    private static BigDecimal round(double value, int precision) {
        // NaN and infinity give the digits of zero.
        if (value == 0 || Double.isNaN(value) || Double.isInfinite(value)) {
            return BigDecimal.ZERO;
        }
        // Takes the exact binary value of the double, rounded half up.
        return new BigDecimal(Math.abs(value)).round(new MathContext(precision, RoundingMode.HALF_UP));
    }

    private void set(BigDecimal abs, boolean isNegative) {
        m_value = abs;
        BigDecimal stripped = abs.stripTrailingZeros();
        // A zero result drops the sign, so -0.004 at two decimals shows no minus.
        if (stripped.signum() == 0) {
            m_digits = new char[] { '0' };
            m_nDigits = 1;
            m_decExponent = 1;
            m_isNegative = false;
            return;
        }
        String unscaled = stripped.unscaledValue().toString();
        m_digits = unscaled.toCharArray();
        m_nDigits = m_digits.length;
        // 123.45 strips to 12345 with scale 2, so the exponent is 5 - 2 = 3. 1E+3 has the digit 1
        // and scale -3, so the exponent is 4.
        m_decExponent = m_nDigits - stripped.scale();
        m_isNegative = isNegative;
    }

    /**
     * The rounded value.
     */
    public double getDouble() {
        // For a percentage this is a hundred times the value.
        double d = m_value.doubleValue();
        return m_isNegative ? -d : d;
    }

    /**
     * The number as the General format writes it: plain up to 15 integer digits, else in
     * scientific form, as for 1E+20 or 1.5E-11.
     */
    public char[] toExcelGeneralFormatChar() {
        return toGeneralString().toCharArray();
    }

    /**
     * The General form as a String.
     */
    public String toJavaFormatString() {
        return toGeneralString();
    }

    /**
     * Appends the General form through the appender, with the decimal separator of the locale,
     * without the minus sign: the format writes that.
     */
    public void setExcelGeneralFormatChar(NumberAppender appender) {
        String s = toGeneralString();
        // Skips the minus that toGeneralString puts first.
        for (int i = m_isNegative ? 1 : 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                appender.appendDigit(c - '0');
            } else if (c == '.') {
                appender.appendChar(DecimalFormatSymbols.getDecimalSeparator());
            } else {
                appender.appendChar(c);
            }
        }
    }

    private String toGeneralString() {
        String s = general(m_digits, m_nDigits, m_decExponent);
        if (m_doWrapping && s.length() > GENERAL_WIDTH - (m_isNegative ? 1 : 0)) {
            // fewer digits until the text fits the cell
            for (int precision = m_nDigits - 1; precision > 0; precision--) {
                BigDecimal bd = m_value.round(new MathContext(precision, RoundingMode.HALF_UP)).stripTrailingZeros();
                char[] digits = bd.unscaledValue().toString().toCharArray();
                int exponent = digits.length - bd.scale();
                s = exponent > GENERAL_WIDTH - (m_isNegative ? 1 : 0)
                        ? scientific(digits, digits.length, exponent)
                        : general(digits, digits.length, exponent);
                if (s.length() <= GENERAL_WIDTH - (m_isNegative ? 1 : 0)) {
                    break;
                }
            }
        }
        return m_isNegative ? "-" + s : s;
    }

    private static String scientific(char[] digits, int nDigits, int decExponent) {
        StringBuilder sb = new StringBuilder();
        sb.append(digits[0]);
        if (nDigits > 1) {
            sb.append('.').append(digits, 1, nDigits - 1);
        }
        // The shown exponent is one less and has at least two digits: the digits 15 with exponent
        // -10 give 1.5E-11.
        int exp = decExponent - 1;
        sb.append(exp < 0 ? "E-" : "E+");
        int a = Math.abs(exp);
        if (a < 10) {
            sb.append('0');
        }
        sb.append(a);
        return sb.toString();
    }

    private static String general(char[] digits, int nDigits, int decExponent) {
        StringBuilder sb = new StringBuilder();
        // Scientific form is used above 15 integer digits or below 8 leading zeros after the
        // point: 1E+20 has exponent 21, while 1E-9 (exponent -8) is still written 0.000000001.
        if (decExponent > PRECISION || decExponent < -8) {
            return scientific(digits, nDigits, decExponent);
        } else if (decExponent <= 0) {
            sb.append("0.");
            for (int i = decExponent; i < 0; i++) {
                sb.append('0');
            }
            sb.append(digits, 0, nDigits);
        } else if (decExponent >= nDigits) {
            sb.append(digits, 0, nDigits);
            for (int i = nDigits; i < decExponent; i++) {
                sb.append('0');
            }
        } else {
            sb.append(digits, 0, decExponent).append('.').append(digits, decExponent, nDigits - decExponent);
        }
        return sb.toString();
    }
}
