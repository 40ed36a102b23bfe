package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns the square root of (number * pi)
 */
public class SQRTPI extends Function {
    private static final int[] paramClasses = new int[] { 3, };

    private static final int[] realParamClasses = new int[] { 1, };

    /** Constructor */
    public SQRTPI() {
        setparamDefIndex((byte) 0);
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
            // Only the first argument is read; this function takes one parameter.
            double d = dpc.getDoubleValue(p[0]);

            // A conversion failure raises FunctionException and never reaches sqrtpi.
            ret = new Double(sqrtpi(d));
        } catch (FunctionException fe) {
            ret = new CVErr(fe.getErrorType());
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            ret = new CVErr(CVErr.VALUE);
        }

        return ret;
    }

    /**
     * Returns the square root of (number * pi).
     * 
     * @param number
     *            The multiple of pi.
     * @return sqrt(number * PI)
     * @throws FunctionException
     */
    public static final synchronized double sqrtpi(double number)
            throws FunctionException {
        // A negative number gives NaN here, which the next check reports as error 5.
        double z = Math.sqrt(Math.PI * number);

        // A number large enough to overflow the product gives infinity, which is also rejected.
        if (Double.isNaN(z) || Double.isInfinite(z)) {
            throw new FunctionException(CVErr.NUM);
        }

        return z;
    }
}
