/*
 * Converts a binary digit string to octal text, with an optional places argument setting the width
 * through RadixConverter.dec2oct. The flow matches BIN2HEX. The binary string is read first, and
 * an absent or MissArg second operand selects the unpadded conversion. A given places operand is
 * converted to an int before the binary value is parsed.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
 * <p>
 * Converts a binary number to a octal string.
 * </p>
 * <p>
 * <B>Syntax</B> BIN2OCT(string, number) <B>Return Value</B> String
 * </p>
 * 
 * @param <code>string</code> a given binary number string.
 * @param <code>number</code> a maximum character count of retrun string. If not set it will return minimum character
 *            count.
 * @return converted octal character string.
 * @see com.tf.spreadsheet.doc.func.Function
 */
public class BIN2OCT extends Function {
    private static final int[] paramClasses = {3, 3};
    private static final int[] realParamClasses = {1,
            1};

    public BIN2OCT() {
        missArg = MISS_ARG_AS_OMITTED;
        setparamDefIndex((byte)21);
        setParamTypeIndex((byte)1);
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int[] getRealParamClasses() {
        return realParamClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    protected final Object get(ABook book, Object[] operands, int sheetIndex, int row, int col, int operandRow,
            int operandCol, byte operandPoint, boolean arrayCalc) {
        Object result;

        try {
            StringParamConverter cpc = getExtendedStringParamConverter(book);
            // Unlike the places converter below, this string converter is initialised with only
            // the sheet and cell position.
            cpc.init(sheetIndex, row, col);
            cpc.setRefOnlySingle(true);

            String s = cpc.getStringValue(operands[0]);

            String o = null;

            if (operands.length == 2) {
                if (operands[1] instanceof MissArg) {
                    double d = RadixConverter.bin2dec(s);
                    o = RadixConverter.dec2oct(d);
                } else {
                    DoubleParamConverter dpc = getExtendedDoubleParamConverter(book);
                    dpc.init(sheetIndex, row, col, 0, 0);
                    // setExternalStringError is enabled here before places is read. BIN2HEX does
                    // not do this, so the places conversion runs under different converter
                    // settings in the two functions.
                    dpc.setExternalStringError(true);
                    // intValue turns places into an int before bin2dec runs, so a failing places
                    // argument is reported ahead of an invalid binary string.
                    int places = intValue(dpc.getDoubleValue(operands[1]));

                    double d = RadixConverter.bin2dec(s);
                    o = RadixConverter.dec2oct(d, places);
                }
            } else {
                double d = RadixConverter.bin2dec(s);
                o = RadixConverter.dec2oct(d);
            }
            result = o;
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable secondThrowable) {
            TFLog.trace(TFLog.Category.CALC, secondThrowable.getMessage(), secondThrowable);

            result = new CVErr(CVErr.VALUE);
        }
        return result;
    }
}
