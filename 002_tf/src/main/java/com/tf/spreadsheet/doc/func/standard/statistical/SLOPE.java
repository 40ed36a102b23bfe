/*
 * Computes the least-squares slope of known y values against known x values. get converts each
 * argument separately with the same converter, so the y values and x values stay in two vectors.
 * slope walks both vectors in step and keeps only the pairs where both values are present. From
 * those pairs it builds (n·Σxy − Σx·Σy)/(n·Σx² − (Σx)²). A FunctionException becomes the matching
 * error value, and any other throwable is logged and becomes a value error.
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

public class SLOPE
    extends Function
{

    private static final int[] paramClasses = { 2, 2 };

    public SLOPE()
    {
        super();
        missArgPolicy = 1;
        missArg = MISS_ARG_AS_VALUE_ERR;
        setparamDefIndex((byte) 9);
        setParamTypeIndex((byte) 17);
    }

    public int[] getParamClasses()
    {
        return paramClasses;
    }

    public int getReturnClass()
    {
        return 1;
    }

    public boolean isArrayOperator()
    {
        return true;
    }

    public boolean isArrayOperand()
    {
        return false;
    }

    protected final Object get(ABook book, Object[] params, int bookIdx, int sheetIdx, int col,
        int row, int type, byte threadTag, boolean topLevelArray)
    {
        Object result;
        try {
            DoubleArrayParamConverter vc = getDoubleArrayParamConverter(book);

            vc.init(bookIdx, 1073742852, 16777473);

            vc.setExternalStringError(true);

            // Each argument is wrapped in its own one-element array, so the y range and the x
            // range become separate vectors whose positions can be paired.
            Object[] knownY = new Object[] { params[0] };
            IDerefVector knownYs =
                CVFuncUtility.getDoubleParamVector(book, bookIdx, knownY, vc, null);

            Object[] knownX = new Object[] { params[1] };
            IDerefVector knownXs =
                CVFuncUtility.getDoubleParamVector(book, bookIdx, knownX, vc, null);

            result = new Double(slope(knownYs, knownXs));

        } catch (FunctionException fe) {
            result = new CVErr(fe.getErrorType());
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            result = new CVErr(CVErr.VALUE);
        }
        return result;
    }

    public static final synchronized double slope(IDerefVector ys, IDerefVector xs)
        throws FunctionException, SkipException
    {
        int count;
        count = 0;
        double sumx2, sumxy, sumx, sumy, x, y, dd, res;
        sumx2 = sumxy = sumx = sumy = 0.0;

        // Empty input on either side is a divide-by-zero error, and ranges of different sizes give
        // the not-available error, so positions can only be paired when the counts match.
        if ((ys.getCount() == 0) || (xs.getCount() == 0))
            throw new FunctionException(CVErr.DIV0);

        if (ys.getCount() != xs.getCount())
            throw new FunctionException(CVErr.NA);

        IDerefVector.Iterator xsIter = xs.iterator(), ysIter = ys.iterator();
        while (xsIter.hasNext()) {
            // The result is ignored; the y iterator is driven once per x step so both iterators
            // move together.
            ysIter.hasNext();
            // A pair is skipped when either of its values is missing.
            try {
                x = xsIter.getDouble();
            } catch (SkipException e) {
                try {
                    // When x is skipped, the y value at the same position is still read and
                    // discarded, so the y iterator stays aligned with the x iterator.
                    ysIter.getDouble();
                } catch (SkipException ex) {
                }
                continue;
            }
            try {
                y = ysIter.getDouble();
            } catch (SkipException e) {
                // The x value already read is dropped with its pair, so all four sums and count
                // include only complete pairs.
                continue;
            }
            sumx2 += x * x;
            sumxy += x * y;
            sumx += x;
            sumy += y;
            count++;
        }

        // dd is zero when no pair was counted or every x is equal, e.g. x = 2, 2 gives 2*8 - 4*4 =
        // 0; a vertical line has no slope, hence the number error.
        dd = count * sumx2 - sumx * sumx;
        if (dd == 0.0)
            throw new FunctionException(CVErr.NUM);
        // Worked example: x = 1, 2, 3 and y = 2, 4, 6 give count 3, sumx 6, sumy 12, sumxy 28 and
        // sumx2 14. Then dd = 42 - 36 = 6, and the slope is (84 - 72) / 6 = 2.
        res = (count * sumxy - sumy * sumx) / dd;
        if (Double.isInfinite(res) || Double.isNaN(res)) {
            throw new FunctionException(CVErr.NUM);
        } else {
            return res;
        }
    }
}
