/*
 * Computes the STEYX spreadsheet function, the standard error of a predicted value in a linear
 * regression. get converts both arguments into numeric vectors using one shared converter, and
 * returns #N/A when the two vectors have different counts. Otherwise it calls steyx, which
 * combines sums from SUM.sum, squared sums from SUMSQ.sumsq and a cross-product sum taken over
 * both vectors in step. get turns any failure into a CVErr result instead of throwing it.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.IParamConstants;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

/**
 * STEYX 함수의 실제 구현.
 * 
 */

public class STEYX extends Function implements IParamConstants {
    private static final int[] paramClasses = new int[] { 2, 2 };

    public STEYX() {
        missArgPolicy = 1;
        missArg = MISS_ARG_AS_VALUE_ERR;
        setparamDefIndex((byte) 9);
        setParamTypeIndex((byte) 0x11);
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
    public boolean isArrayOperator() {
        return true;
    }

    @Override
    public boolean isArrayOperand() {
        return false;
    }

    @Override
    protected final Object get(ABook book, Object[] param, int matrixSize, int curRow, int curCol,
            int directRef, int columnRef, byte preCalcFlag, boolean preCalcArrays) {
        Object ret = null;
        try {

            DoubleArrayParamConverter converter = getDoubleArrayParamConverter(book);
            converter.init(matrixSize, 1073742852, 16777473);

            IDerefVector vector = CVFuncUtility.getDoubleParamVector(book, matrixSize, new Object[] { param[0] }, converter);
            IDerefVector second = CVFuncUtility.getDoubleParamVector(book, matrixSize, new Object[] { param[1] }, converter);

            // The formula pairs the values by position, so vectors of different lengths cannot be
            // paired.
            if (vector.getCount() != second.getCount()) {
                ret = new CVErr(CVErr.NA);
            } else {
                ret = new Double(steyx(vector, second));
            }

        } catch (FunctionException ex) {
            ret = new CVErr(ex.getErrorType());
        } catch (Throwable ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            ret = new CVErr(CVErr.VALUE);
        }

        return ret;
    }

    /**
     * get passes its first argument as arr2 and its second as arr1, so the parameter order here is
     * reversed.
     */
    public static final synchronized double steyx(IDerefVector arr2, IDerefVector arr1) throws FunctionException, SkipException {

        /* 계산식 (a: sums[0] 쪽 값, b: sums[1] 쪽 값, n: 데이터의 개수)
        sqrt( ( (n * Sigma(b^2) - Sigma(b)^2) - (n * Sigma(a * b) - Sigma(a) * Sigma(b))^2 / (n * Sigma(a^2) - Sigma(a)^2) ) / (n*(n-2)) )
         */

        double[] sums = new double[2];
        int count = SUM.sum(arr1, arr2, sums);
        // The final divisor is n*(n-2), which is zero at n=2 and negative at n=1, so any count of
        // two or less is rejected.
        if (count == 0 || count <= 2) {
            throw new FunctionException(CVErr.DIV0);
        }

        double[] sumsq = new double[2];
        SUMSQ.sumsq(arr1, arr2, sumsq);

        double sumprod = 0;

        // Both iterators advance once per step so that values stay paired; a pair contributes to
        // sumprod only when neither value is skipped.
        for (IDerefVector.Iterator it1 = arr1.iterator(), it2 = arr2.iterator(); it1.hasNext();) {
            double d1;

            it2.hasNext();

            try {
                d1 = it1.getDouble();
            } catch (SkipException se) {
                try {
                    // The second value is still read here, only to advance it2 past the position
                    // skipped in arr1.
                    it2.getDouble();
                } catch (SkipException se2) {
                } // just traverse

                /* arrays should be the same length, so passing an empty argument
                   position is not significant at this stage */
                continue;
            }

            try {
                double d2 = it2.getDouble();

                sumprod += d1 * d2;

            } catch (SkipException se2) {
            } // just traverse
        }

        double vx = count * sumsq[1] - sums[1] * sums[1];
        double fSumx2MinusSums2 = count * sumsq[0] - sums[0] * sums[0];
        // The squared-deviation term for sums[0] is zero when all of those values are equal, for
        // example 3,3,3 gives 3*27-81=0, and it would be the divisor below.
        if (count * sumsq[0] == sums[0] * sums[0]) {
            throw new FunctionException(CVErr.DIV0);
        }

        double vxy = (sumprod * count - sums[0] * sums[1]);
        vx -= vxy * vxy / fSumx2MinusSums2;

        // With n=4 the divisor is 4*2=8; a slightly negative vx caused by rounding makes sqrt
        // return NaN, which is reported as #NUM!.
        double k = Math.sqrt(vx * (1.0 / ((double) count * (count - 2))));
        if (Double.isInfinite(k) || Double.isNaN(k)) {
            throw new FunctionException(CVErr.NUM);
        }

        return k;
    }

}
