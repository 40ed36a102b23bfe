package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * RANDBETWEEN
 */
public class RANDBETWEEN extends Function {
    private static final int[] paramClasses = new int[] { 3, 3 };

    private static final int[] realParamClasses = new int[] { 1, 1 };

    /** Constructor */
    public RANDBETWEEN() {
        setparamDefIndex((byte) 1);
        setParamTypeIndex((byte) 1);
    }

    /** @return Function parameters' class array. */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /** @return Function real parameters' class array. */
    public int[] getRealParamClasses() {
        return realParamClasses;
    }

    /**
     * @return Result class.
     */
    public int getReturnClass() {
        return 1;
    }

    /**
     * Return true if the function will be recalculated whenever any formula is
     * calculated
     */
    public final boolean mustAlwaysRecalc() {
        // Returning true makes every recalculation draw a fresh value, even if no input changed.
        return true;
    }

    /**
     * Get result.
     * 
     * @param p
     *            parameter list.
     * @return result.
     */
    protected final Object get(ABook book, Object p[], int sheet, int row,
            int col, int storingRow, int storingCol, byte storingType, boolean isOneCell) {
        Object ret;

        try {
            DoubleParamConverter dpc = getExtendedDoubleParamConverter(book);

            dpc.init(sheet, row, col, 0, 0);
            double d = dpc.getDoubleValue(p[0]);
            double e = dpc.getDoubleValue(p[1]);

            // Both bounds are converted before anything is drawn, so a conversion failure skips
            // the draw.
            ret = new Double(randbetween(d, e));
        } catch (FunctionException fe) {
            ret = new CVErr(fe.getErrorType());
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            // Any unexpected failure is logged and turned into error code 2 rather than passed to
            // the caller.
            ret = new CVErr(CVErr.VALUE);
        }

        return ret;
    }

    /**
     * Generate the Random Number between the given parameters.
     * 
     * @param d
     * @param e
     * @return floor((floor(e) - ceil(d) + 1) * RAND() + ceil(d))
     * @throws FunctionException
     */
    public double randbetween(double d, double e) throws FunctionException {
        // Only e < d is rejected, so equal bounds are allowed and always give that single value.
        if (e - d < 0) {
            throw new FunctionException(CVErr.NUM);
        }

        // Math.random() is in [0, 1), so the unfloored value lies in [ceil(d), floor(e) + 1); flooring gives each integer from d to e equally.
        // With d=1 and e=3, a draw of 0.8 gives 3.4, which floors to 3.
        double num = Math.floor((Math.floor(e) - Math.ceil(d) + 1) * Math.random() + Math.ceil(d));

        // detect infinite result
        if (Double.isInfinite(num) || Double.isNaN(num)) {
            throw new FunctionException(CVErr.NUM);
        }

        return num;
    }
}
