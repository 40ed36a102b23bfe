/*
 * Converts a binary digit string to hexadecimal text, optionally padded to a requested number of
 * places. get reads the binary string first. It then uses the operand count, and whether the
 * second operand is a MissArg, to choose which RadixConverter.dec2hex overload to call, and
 * returns the resulting String directly. Errors raised along the way come back as CVErr values
 * instead of exceptions.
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
 * Converts a binary number to a hexadecimal character string.
 * </p>
 * <p>
 * <B>Syntax</B> BIN2HEX(string, number) <B>Return Value</B> String
 * </p>
 * 
 * @param <code>string</code> a given binary number string.
 * @param <code>number</code> a maximum character count of retrun string. If not set it will return minimum character
 *            count.
 * @return converted hexadecimal character string.
 * @see com.tf.spreadsheet.doc.func.Function
 */
public class BIN2HEX extends Function {
    private static final int[] paramClasses = {3, 3};
    private static final int[] realParamClasses = {1,
            1};

    public BIN2HEX() {
        // With missing arguments treated as omitted, an empty second slot arrives as a MissArg
        // object, which get checks for below.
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
            cpc.init(sheetIndex, row, col, 0, 0);
            cpc.setRefOnlySingle(true);

            String b = cpc.getStringValue(operands[0]);

            String h = null;

            // An omitted or empty places argument takes the same path as a one-argument call:
            // bin2dec, then dec2hex with no width.
            if (operands.length == 2) {
                if (operands[1] instanceof MissArg) {
                    double d = RadixConverter.bin2dec(b);
                    h = RadixConverter.dec2hex(d);
                } else {
                    DoubleParamConverter dpc = getExtendedDoubleParamConverter(book);
                    dpc.init(sheetIndex, row, col, 0, 0);

                    // places is converted before the binary string is parsed by bin2dec. If both
                    // are invalid, the error from the places argument is the one reported.
                    int places = intValue(dpc.getDoubleValue(operands[1]));
                    double d = RadixConverter.bin2dec(b);
                    h = RadixConverter.dec2hex(d, places);
                }
            } else {
                double d = RadixConverter.bin2dec(b);
                h = RadixConverter.dec2hex(d);
            }
            result = h;
        } catch (FunctionException e) {
            // FunctionException keeps its error type. Any other Throwable is logged and becomes
            // #VALUE!.
            result = new CVErr(e.getErrorType());
        } catch (Throwable secondThrowable) {
            TFLog.trace(TFLog.Category.CALC, secondThrowable.getMessage(), secondThrowable);

            result = new CVErr(CVErr.VALUE);
        }
        return result;
    }
}
