package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * <p>
 * Returns a modified Bessel function Kn(x) which value n value for given value x is modified.
 * </p>
 * <p>
 * <B>Syntax</B> BESSELK(number1, number2) <B>Return Value</B> Double
 * </p>
 * 
 * @param <code>number1</code> the x value which you want to calculate.
 * @param <code>number2</code> the n value which determines type of K function. n shoud be an integer value of 0 or
 *            upper.
 * @return Double value.
 * @see com.tf.spreadsheet.doc.func.Function
 */
public class BESSELK extends Function {
    private static final int[] paramClasses = {3,
            3};
    private static final int[] realParamClasses = {1,
            1};

    public BESSELK() {
        setparamDefIndex((byte)1);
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
            DoubleParamConverter dpc = getExtendedDoubleParamConverter(book);
            // Both x and n are read as single numbers.
            dpc.init(sheetIndex, row, col, 0, 0);

            double x = dpc.getDoubleValue(operands[0]);
            // The order n is cut to an integer.
            int n = intValue(dpc.getDoubleValue(operands[1]));

            double value = Bessel.besselK(x, n);
            // A NaN or infinite result, which can happen near the function's singular point,
            // becomes error code 5.
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                throw new FunctionException(CVErr.NUM);
            }
            
            result = new Double(value);
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable secondThrowable) {
            TFLog.trace(TFLog.Category.CALC, secondThrowable.getMessage(), secondThrowable);

            // Unexpected exceptions are logged and turned into error code 2.
            result = new CVErr(CVErr.VALUE);
        }
        return result;
    }
}
