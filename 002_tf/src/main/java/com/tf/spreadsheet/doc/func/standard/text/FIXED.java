/*
 * Formats a number as text rounded to a given number of decimals, with optional grouping
 * separators in the integer part. get reads the number, the decimals (default 2) and a flag that
 * drops the separators (default false), then calls fixed. fixed rounds with ROUND.round and
 * renders the digits through NumberCharExtractor. It then either copies those digits or passes
 * them through insertComma, and updateFraction pads or cuts the fraction to n digits. Both helpers
 * find the integer/fraction boundary with findDecimalIndex. The separator characters come from
 * NumberParser.getM_symbols(), so output depends on those symbols.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.NumberCharExtractor;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.LogicalParamConverter;
import com.tf.spreadsheet.doc.func.basic.math.ROUND;
import com.tf.spreadsheet.doc.util.NumberParser;

public class FIXED extends Function {

    private static final int[] paramClasses = { 1, 1, 1};

    public FIXED() {
        missArgPolicy = 1;
        this.setparamDefIndex((byte) 94);
        this.setParamTypeIndex((byte) 8);
    }

    /**
     * 
     * @see com.tf.spreadsheet.doc.func.Function#getMissArg(int)
     */
    public Object getMissArg(int paramIndex) {
        // A missing third argument (index 2) becomes MISS_ARG_AS_FALSE, which keeps the
        // separators; a missing number or decimals becomes MISS_ARG_AS_ZERO.
        return (paramIndex == 2) ? MISS_ARG_AS_FALSE : MISS_ARG_AS_ZERO;
    }

    /**
     * 
     * @see com.tf.spreadsheet.doc.func.Function#getParamClasses()
     */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * 
     * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
     */
    public int getReturnClass() {
        return 1;
    }

    /**
     * 
     * @see com.tf.spreadsheet.doc.func.Function#isPositionCalculatable()
     */
    public boolean isPositionCalculatable() {
        return true;
    }

    protected final Object get(ABook book, Object[] params, int sheet, int row, int column, int rowAnchor, int columnAnchor, byte Arrayable, boolean applyIntersection) {
        Object retValue;

        try {
            DoubleParamConverter ddp = this.getDoubleParamConverter(book);
            ddp.init(sheet, row, column);
            double number = ddp.getDoubleValue(params[0]);
            int decimals = 2;
            boolean noCommas = false;

            if (params.length >= 2) {
                // Only the decimals argument is read with these extra init and user-defined
                // settings; the number was already read with the plain init above.
                ddp.init(sheet, row, column, Integer.MIN_VALUE, 514);
                ddp.setUserDefinedValue(8, (byte) 2);
                decimals = intValue(ddp.getDoubleValue(params[1]));
            }

            if (params.length == 3) {
                LogicalParamConverter ldp = this.getLogicalParamConverter(book);
                ldp.init(sheet, row, column);
                noCommas = ldp.getLogicalValue(params[2]);
            }
            retValue = fixed(book.getOptions().is1904Date(), number, decimals, noCommas);

        } catch (FunctionException e) {
            retValue = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            retValue = new CVErr(CVErr.VALUE);
        }

        return retValue;
    }

    private String fixed(boolean is1904, double d, int n, boolean no_commas) throws FunctionException {
        // More than 127 decimals gives a NUM error; a negative n passes this check and is handled
        // by the rounding and the fraction steps below.
        if (n > 127)
            throw new FunctionException(CVErr.NUM);

        double value = 0.0;
        try {
            // A whole number with n of zero or more is used as it is, since rounding cannot change
            // it; otherwise ROUND.round(d, n) is applied, for example 1234.567 with n = 2.
            value = d % 1.0 == 0.0 && n >= 0 ? d : ROUND.round(d, n);
        } catch (FunctionException fe) {
            // value stays 0.0 when rounding fails
        }

        // A negative n asks the extractor for no fraction digits at all.
        int fraction = n < 0 ? 0 : n;
        StringBuffer sb = new StringBuffer();

        char[] ch = new NumberCharExtractor(value, false, 0, fraction).toExcelGeneralFormatChar();
        if (no_commas) {
            sb.append(ch);
            updateFraction(sb, n);
        } else {
            insertComma(ch, sb, n);
            updateFraction(sb, n);
        }
        return sb.toString();
    }

    /**
     * Makes the fraction exactly n digits long when n > 0 by appending zeros, and removes the
     * decimal separator and everything after it when n <= 0. For example, "1234.5" with n = 2 has
     * dPos = 4 and size = 6 - 1 - 4 = 1, so one '0' is appended to give "1234.50". "12" with n = 3
     * becomes "12.000". A fraction longer than n is not shortened here; fixed has already rounded
     * the value.
     */
    public final static void updateFraction(StringBuffer sb, int n) {
        char[] cs = new char[sb.length()];
        sb.getChars(0, sb.length(), cs, 0);
        int dPos = findDecimalIndex(cs);
        int i;
        if (dPos == -1) {
            if (n > 0) {
                sb.append(NumberParser.getM_symbols().getDecimalSeperator());
                for (i = 0; i < n; i++) {
                    sb.append('0');
                }
            }
        } else {
            if (n > 0) {
                int size = sb.length() - 1 - dPos;
                if (size < n) {
                    int appendnum = n - size;
                    for (i = 0; i < appendnum; i++) {
                        sb.append('0');
                    }
                }
            } else {
                // Cuts the buffer at the separator, so "1234.5" with n = 0 becomes "1234".
                sb.setLength(dPos);
            }
        }
    }

    /**
     * Writes the sign, then the integer digits with a grouping separator after every third digit
     * counted from the right, then copies the decimal separator and fraction unchanged.
     */
    public final static void insertComma(char[] cs, StringBuffer sb, int n) {
        int decimalIndex = findDecimalIndex(cs);
        int dPos;
        // dPos is the index of the last integer digit, whether or not a fraction follows.
        if (decimalIndex == -1) {
            dPos = cs.length - 1;
        } else {
            dPos = decimalIndex - 1;
        }
        // A leading minus is written first and left out of the grouping.
        int start = (cs.length > 0 && cs[0] == '-') ? 1 : 0;
        if (start == 1)
            sb.append('-');
        // Buffer size is the digit count plus one separator per three digits, less one when the
        // count is a multiple of three. For "-1234567.8": start = 1, dPos = 7, digits = 7, size =
        // 7 + 2 = 9, giving "-1,234,567.8" with ',' as the separator. For "123456": 6 + 2 - 1 = 7,
        // giving "123,456".
        int size = ((dPos + 1 - start) + (dPos + 1 - start) / 3);
        if ((dPos + 1 - start) % 3 == 0)
            size--;
        // integer digits are collected in reverse order with a separator after every third one
        char[] cs2 = new char[size];
        int index = 0;
        // Walks the integer digits from right to left; i counts digits written so far.
        for (int i = 1; dPos >= start; index++, dPos--, i++) {
            cs2[index] = cs[dPos];
            // dPos > start keeps a separator from being placed in front of the leftmost digit.
            if (i % 3 == 0 && dPos > start) {
                index++;
                cs2[index] = NumberParser.getM_symbols().getGroupingSeperator();
            }
        }
        // The reversed buffer is written back to front to restore normal digit order.
        for (int i = cs2.length - 1; i >= 0; i--) {
            sb.append(cs2[i]);
        }
        if (decimalIndex >= 0) {
            for (int i = decimalIndex; i < cs.length; i++) {
                sb.append(cs[i]);
            }
        }
    }

    /**
     * Returns the index of the first decimal separator character, or -1 when there is none, as for
     * a whole number.
     */
    public final static int findDecimalIndex(char[] cs) {
        int dPos;
        for (dPos = 0; dPos < cs.length; dPos++) {
            if (cs[dPos] == NumberParser.getM_symbols().getDecimalSeperator()) {
                return dPos;
            }
        }
        return -1;
    }
}
