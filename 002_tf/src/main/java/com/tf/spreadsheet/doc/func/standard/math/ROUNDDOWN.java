/*
 * Truncates a value toward zero at a given number of decimal places for the spreadsheet ROUNDDOWN
 * function. get reads the value and the digit count from the two parameters and delegates to the
 * static roundDown. roundDown scales by a power of ten, truncates toward zero, and scales back.
 * Errors from reading parameters or computing come back as CVErr objects instead of propagating.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Rounds a number down, toward zero.
 */
public class ROUNDDOWN extends Function{

    private static final int[] paramClasses = { 1, 1 };

    /** Constructs ROUNDDOWN function. */
    public ROUNDDOWN(){
        super();
        this.missArgPolicy = 1;
        this.setparamDefIndex((byte) 1);
        this.setParamTypeIndex((byte) 1);
    }

    /**
     * @return parameter classes
     */
    @Override
    public int[] getParamClasses(){
        return paramClasses;
    }

    /**
     * @return return class
     */
    @Override
    public int getReturnClass(){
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
            // The digit count goes through intValue before use. A negative count rounds to the
            // left of the decimal point.
            int digits = intValue(main.getDoubleValue(param[1]));

            rv = new Double(roundDown(num, digits));

        } catch (FunctionException fe) {
            rv = new CVErr(fe.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            rv = new CVErr(CVErr.VALUE);
        }
        return rv;
    }

    /**
     * Returns a number rounded down to the specified number of decimal places.
     * @throws FunctionException if result is out of bound or undefined
     */
    public static synchronized double roundDown(double num, int numDigits) throws FunctionException {
        double result = 0.0;

        // digits are capped at 15
        int n = numDigits <= 15 ? numDigits : 15;

        // Positive values use floor, and zero or negative values use ceil, so the result always
        // moves toward zero. For 3.14159 with 2 digits, floor(314.159) = 314, which times 0.01
        // gives 3.14. For -3.14159, ceil(-314.159) = -314 gives -3.14. With n = -2, 1234 becomes
        // floor(12.34) * 100 = 1200.
        if (num > 0) {
            result = Math.floor(num * Math.pow(10, n)) * Math.pow(10, -n);
        } else {
            result = Math.ceil(num * Math.pow(10, n)) * Math.pow(10, -n);
        }

        // A NaN input or an overflowing scale ends here as #NUM!. For example, n = -400 makes
        // Math.pow(10, n) zero and Math.pow(10, -n) infinite, and 0 times infinity is NaN.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException(CVErr.NUM);
        }

        return result;
    }
}
