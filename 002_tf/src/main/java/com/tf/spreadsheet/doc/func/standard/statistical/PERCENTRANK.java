/*
 * Computes where a value falls within a numeric data set, as a fraction from 0 at the smallest
 * value to 1 at the largest, truncated to a number of digits. get converts the first argument to a
 * double array and the second to a double, and reads the optional third as the digit count. It
 * then calls percentRank, which sorts the array in place through QSORT.sort, finds the bracketing
 * pair with indexOfArray and interpolates linearly between them. A FunctionException becomes its
 * CVErr code; any other failure is logged and reported as VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.TRUNC;

public class PERCENTRANK extends Function {
    private static final int[] paramClasses = {
        3, 1,
        1 };


    public PERCENTRANK() {
        super();
        setparamDefIndex ((byte) 89);
        setParamTypeIndex((byte) 1);
    }


    /**
     * When the third argument (the digit count) is missing it becomes 3; a missing first or second
     * argument counts as zero.
     */
    public Object getMissArg(int i) {
        if (i == 2)
            return new Double(3);
        else
            return MISS_ARG_AS_ZERO;
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    protected final Object get(ABook book, Object[] param, int bookIndex, int rowIndex,
                               int colIndex, int startRow, int startCol, byte returnType, boolean isVolatile) {
        try {
            DoubleArrayParamConverter dapc = getDoubleArrayParamConverter(book);
            dapc.init(bookIndex, param[0]);
            double[] x = dapc.getDoubleValues();

            DoubleParamConverter dpc = getDoubleParamConverter(book);
            dpc.init(bookIndex, rowIndex, colIndex);
            double X = dpc.getDoubleValue(param[1]);

            // With only two parameters the digit count also falls back to 3, matching getMissArg.
            int significance;
            if (param.length == 3)
                significance = intValue(new Double(dpc.getDoubleValue(param[2])));
            else
                significance = 3;

            return new Double(percentRank(x, X, significance));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }

    public static final synchronized double percentRank(double[] x,
                                                        double X, int significance) throws FunctionException {
        // An empty data set or a digit count of zero or less gives NUM before any sorting is done.
        if(x.length == 0 || significance <= 0) {
            throw new FunctionException(CVErr.NUM);
        }

        double retVal;

        // 정렬 오름차순으로 한다.
        double[] sortedX = QSORT.sort(x);

        // Each non-negative i is a lower index with sortedX[i] <= X <= sortedX[i+1]; -1 and -2 are
        // the special results described on indexOfArray.
        int i = indexOfArray(sortedX, X);
        if( i == -1 ) {
            retVal = 1;
        } else if( i == -2 ) {
            throw new FunctionException(CVErr.NA);
        } else {
            int n = sortedX.length;
            double diff = sortedX[i];
            double ind = i;
            // When X equals the lower element, no interpolation is done; otherwise sortedX[i] < X
            // <= sortedX[i+1], so den is positive and the division is safe.
            if( (X - diff) != 0 ) {
                double den = sortedX[i+1] - sortedX[i];
                double num = X - sortedX[i];
                ind += num / den;
            }

            // ind / (n-1) is the fraction of the way through the sorted data; for example, data
            // {1,2,3,4,5} with X = 2.5 gives i = 1 and ind = 1.5, and 1.5 * 25 / 100 = 0.375, kept
            // to 3 digits. n is at least 2 here, because a single element never reaches this
            // branch.
            retVal = TRUNC.trunc((ind * (100d/(n-1)))/100,
                    significance);
        }

        // check for overflow or error.
        if(Double.isInfinite(retVal) || Double.isNaN(retVal))
            throw new FunctionException(CVErr.NUM);

        return retVal;
    }

    /**
     * Scans the sorted array for the first adjacent pair that encloses X and returns its lower
     * index. It returns -1 only when no pair matches and the last element equals X, which is the
     * single-element case. It returns -2 when X lies outside the data range.
     */
    private static final synchronized int indexOfArray(double[] x, double X) {
        int r = -2;

        int count = x.length;

        int i = 0;
        for (i = 0; i < count - 1; ++i) {
            if (x[i] <= X && x[i + 1] >= X) {
                return i;
            }
        }

        // count is at least 1 because percentRank rejects empty arrays before calling this method.
        if (x[count-1] == X) {
            r = -1;
        }

        return r;
    }
}
