/*
 * Rounds a value away from zero at a given number of decimal places for the spreadsheet ROUNDUP
 * function. get reads the value and the digit count from the two parameters and delegates to the
 * static roundUp. roundUp scales by a power of ten, rounds outward, and scales back. Any exception
 * is turned into a CVErr return value rather than thrown.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Rounds a number up, away from zero.
 */
public class ROUNDUP extends Function {

    private static final int[] paramClasses = { 1, 1 };

    /** Constructs ROUNDUP function. */
    public ROUNDUP() {
        super();
        missArgPolicy = 1;
        setparamDefIndex((byte) 1);
        setParamTypeIndex((byte) 1);
    }

    @Override
    public int[] getParamClasses() {
        return paramClasses;
    }

    @Override
    public int getReturnClass() {
        return 1;
    }

    @Override
    protected final Object get(ABook bkt, Object[] param, int rowIdx, int columnIdx, int sheetIdx,
            int sheetCnt, int publicationBookID, byte calcMode, boolean viewable) {
        Object rv;
        try {
            DoubleParamConverter main = getDoubleParamConverter(bkt);
            main.init(rowIdx, columnIdx, sheetIdx);
            double num = main.getDoubleValue(param[0]);

            // The digit count goes through intValue before use. Negative counts round to tens,
            // hundreds and so on.
            int digits = intValue(main.getDoubleValue(param[1]));
            rv = new Double(roundUp(num, digits));
        } catch (FunctionException fe) {
            rv = new CVErr(fe.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            rv = new CVErr(CVErr.VALUE);
        }
        return rv;
    }

    /**
     * Returns a number rounded up to the specified number of decimal places.
     * @throws FunctionException if result is out of bound or undefined
     */
    public static synchronized double roundUp(double num, int numDigits) throws FunctionException {
        double result = 0.0;

        // digits are capped at 15
        int n = numDigits <= 15 ? numDigits : 15;

        // Positive values use ceil and all others use floor, so the result moves away from zero.
        // For 3.141 with 2 digits, ceil(314.1) = 315 gives 3.15. For -3.141, floor(-314.1) = -315
        // gives -3.15. Zero takes the floor branch and stays 0.
        if (num > 0) {
            result = Math.ceil(num * Math.pow(10, n)) * Math.pow(10, -n);
        } else {
            result = Math.floor(num * Math.pow(10, n)) * Math.pow(10, -n);
        }

        // A NaN input, or a product that overflows when a large value is scaled by up to 10^15, is
        // reported as #NUM!.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException(CVErr.NUM);
        }

        return result;
    }
}
