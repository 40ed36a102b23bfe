/*
 * Computes how many standard deviations x lies from a given mean. get reads x, mean and standard
 * deviation as doubles through one converter and passes them to standardize. A FunctionException
 * becomes the matching error value, and any other throwable is logged and becomes a value error.
 * Example: x 70, mean 60 and standard deviation 5 give (70 - 60) / 5 = 2.0.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class STANDARDIZE
    extends Function {

    private static final int[] paramClasses = new int[]{1, 1, 1};

    public STANDARDIZE() {
        super();
        missArgPolicy = 1;
        setparamDefIndex((byte) 10);
        setParamTypeIndex((byte) 1);
    }

    protected final Object get(ABook book, Object[] params, int bookIdx, int sheetIdx, int col,
            int row, int type, byte threadTag, boolean topLevelArray) {
        Object result;
        try {
            DoubleParamConverter vc = getDoubleParamConverter(book);
            vc.init(bookIdx, sheetIdx, col);
            double x = vc.getDoubleValue(params[0]);
            double mean = vc.getDoubleValue(params[1]);
            double stdDev = vc.getDoubleValue(params[2]);

            double res = standardize(x, mean, stdDev);
            result = new Double(res);
        } catch (FunctionException fe) {
            result = new CVErr(fe.getErrorType());
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            result = new CVErr(CVErr.VALUE);
        }
        return result;
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    public static final synchronized double standardize(double x, double mean, double stdDev)
        throws FunctionException {
        // A zero standard deviation would divide by zero, and a negative one has no meaning as a
        // spread, so both give the number error before the division is reached.
        if (stdDev <= 0) {
            throw new FunctionException(CVErr.NUM);
        }
        return (x - mean) / stdDev;
    }

}
