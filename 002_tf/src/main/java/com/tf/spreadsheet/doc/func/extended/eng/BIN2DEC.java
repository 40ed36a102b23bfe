/*
 * Converts a binary digit string to its decimal value for the BIN2DEC worksheet function. The
 * single operand is read as text through a StringParamConverter with setRefOnlySingle enabled and
 * handed to RadixConverter.bin2dec. The number comes back wrapped in a Double.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
 * <p>
 * Converts a given binary number string to decimal.
 * </p>
 * <p>
 * <B>Syntax</B> BIN2DEC(string) <B>Return Value</B> Decimal number
 * </p>
 * 
 * @param <code>string</code> a given binary number string.
 * @return converted decimal number.
 * @see com.tf.spreadsheet.doc.func.Function
 */
public class BIN2DEC extends Function {
    /**
     * Both arrays hold one entry, matching the single operand.
     */
    private static final int[] paramClasses = {3};
    private static final int[] realParamClasses = {1};

    public BIN2DEC() {
        setparamDefIndex((byte)11);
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
            double d = RadixConverter.bin2dec(b);

            result = new Double(d);

        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable secondThrowable) {
            TFLog.trace(TFLog.Category.CALC, secondThrowable.getMessage(), secondThrowable);

            result = new CVErr(CVErr.VALUE);
        }
        return result;
    }
}
