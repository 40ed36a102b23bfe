package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * SERIESSUM
 */
public class SERIESSUM extends Function {
    private static final int[] paramClasses = new int[] { 3, 3, 3, 3 };

    private static final int[] realParamClasses = new int[] { 1, 1, 1, 3 };

    /** Constructor */
    public SERIESSUM() {
        setparamDefIndex((byte) 81);
        setParamTypeIndex((byte) 1);
    }

    /** @return Function parameters' class array. */
    public int[] getParamClasses() {
        return paramClasses;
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
            double x = dpc.getDoubleValue(p[0]);
            double n = dpc.getDoubleValue(p[1]);
            double m = dpc.getDoubleValue(p[2]);

            DoubleArrayParamConverter dapc = getExtendedDoubleArrayParamConverter(book);
            dapc.init(sheet, 0, 0);
            // The coefficient vector is read with this flag turned off. The scalar arguments are
            // read with the ordinary converter.
            dapc.setMissArgValueTo1(false);
            IDerefVector v = CVFuncUtility.getDoubleParamVector(book, sheet,
                    new Object[] { p[3] }, dapc);
            
            ret = new Double(seriessum(x, n, m, v));
        } catch (FunctionException fe) {
            ret = new CVErr(fe.getErrorType());
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);

            ret = new CVErr(CVErr.VALUE);
        }

        return ret;
    }

    /**
     * Calculates the sum of a series that is based on the following formula:
     * 
     * s(x) = Sigma {i=1, n}(a(i) * x ^ (n0 + (i - 1) * m))
     * 
     * @param x
     *            An argument of the function that involves a coefficient and a
     *            power.
     * @param n0
     *            The initial exponent to x.
     * @param m
     *            By how much to increase the exponent n0 for successive
     *            arguments of the series.
     * @param coefficients
     *            A set of coefficients by which to multiply successive powers
     *            of x.
     * @return the sum of the series.
     * @throws FunctionException
     */
    public static final synchronized double seriessum(double x, double n0,
            double m, IDerefVector coefficients) throws FunctionException {
        // Zero raised to a non-positive exponent is undefined or infinite, so that case is
        // rejected before the loop runs.
        if (x == 0 && n0 <= 0) {
            throw new FunctionException(CVErr.NUM);
        }

        double z = 0;
        IDerefVector.Iterator it = coefficients.iterator();
        int  i = 0;
        while (it.hasNext()) {
            try {
                double a = it.getDouble();
                // i counts only the coefficients actually used, so a skipped entry does not shift
                // the exponent. With x=2, n0=1 and m=1, coefficients 3 and 4 give 3*2 + 4*4 = 22.
                z += a * Math.pow(x, n0 + i * m);
                i++;
            } catch (SkipException se) {
                // ignore
            }
        }
        
        // If every coefficient was skipped, or there were none, the result is error 5 rather than
        // 0.
        if (i == 0) {
            throw new FunctionException(CVErr.NUM);
        }
        
        // check infinite result
        if (Double.isInfinite(z) || Double.isNaN(z)) {
            throw new FunctionException(CVErr.NUM);
        }
        
        return z;
    }
}
