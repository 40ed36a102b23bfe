/*
 * Computes sums of squares for the spreadsheet SUMSQ function and offers reusable helpers for
 * other functions. get flattens all arguments into a double array through a
 * DoubleArrayParamConverter and sums the squares with the array overload. The two IDerefVector
 * overloads skip cells that raise SkipException and record how many values took part through
 * setRealCount. The paired form also returns both sums through a caller-supplied array and returns
 * the number of pairs. Each overload reports an infinite or NaN total as #NUM!.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns the sum of the squares of the given numbers.
 */
public class SUMSQ extends Function{

    private static final int[] paramClasses = {6};

    /** Constructs SUMSQ function. */
    public SUMSQ(){
        super();
        this.missArgPolicy = 1;
        this.setparamDefIndex((byte) 103);   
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

    /** {@inheritDoc} */
    @Override
    public boolean isArrayOperator() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isArrayOperand() {
        return false;
    }

    @Override
    protected final Object get(ABook bkt, Object[] param, int rowIdx, int columnIdx, int sheetIdx,
            int sheetCnt, int publicationBookID, byte calcMode, boolean viewable) {
        Object rv;
        try {
            DoubleArrayParamConverter main = getDoubleArrayParamConverter(bkt);
            // All arguments are flattened into one array of doubles by the converter, and
            // conversion failures arrive as a FunctionException.
            main.init(rowIdx, param, 2, 0);
            main.setExternalStringError(true);
            double[] data = main.getDoubleValues();

            rv = new Double(sumsq(data));
        } catch (FunctionException fe) {
            rv = new CVErr(fe.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            rv = new CVErr(CVErr.VALUE);
        }
        return rv;
    }

    /**
     * The square of each element is added to the total. An empty array gives 0, and {3, 4} gives 9
     * + 16 = 25.
     */
    public static synchronized double sumsq(double[] data) throws FunctionException {

        int n = data.length;

        double r = 0;
        for (int i = 0; i < n; i++) {
            if (data[i] != Double.NaN) {
                r = r + data[i] * data[i];
            }
        }

        // A NaN element, or a square that overflows such as 1e200 squared, makes the total
        // non-finite and yields #NUM!.
        if (Double.isInfinite(r) || Double.isNaN(r)) {
            throw new FunctionException(CVErr.NUM);
        }

        return r;
    }

    /**
     * Returns sum of squares of the data.
     * @throws FunctionException if result is out of bound or undefined
     */
    public static synchronized double sumsq(IDerefVector x) throws FunctionException {

        double r = 0.0;
        int count = 0;

        // A cell whose read throws SkipException is left out of both the sum and the count, so
        // count matches the number of values squared.
        for (IDerefVector.Iterator xp = x.iterator(); xp.hasNext();) {
            try {
                double xv = xp.getDouble();
                if (xv != Double.NaN) {
                    r += xv * xv;
                    count++;
                }
            } catch (SkipException e) {}
        }

        // The number of squared values is recorded on the vector itself.
        x.setRealCount(count);

        if (Double.isInfinite(r) || Double.isNaN(r)) {
            throw new FunctionException(CVErr.NUM);
        }

        return r;
    }

    /**
     * Computes the sums of squares of <var>x</var> and <var>y</var> into <var>r</var>[0] and
     * <var>r</var>[1], and returns the number of paired values.
     * @throws FunctionException if result is out of bound or undefined
     */
    public static synchronized int sumsq(IDerefVector x, IDerefVector y, double[] r) throws FunctionException {

        double rx = 0.0;
        double ry = 0.0;
        int count = 0;
        int xc = 0;
        int yc = 0;

        // The loop length is governed by x alone. yp.hasNext is called only to step y in lock-step
        // with x.
        for (IDerefVector.Iterator xp = x.iterator(), yp = y.iterator(); xp.hasNext();) {
            yp.hasNext(); // advance iterator
            double xv;
            try {
                xv = xp.getDouble();
            } catch (SkipException e) {
                try {
                    yp.getDouble();
                    yc++;
                } catch (SkipException e1) {}
                continue;
            }
            try {
                double yv = yp.getDouble();
                // A pair adds to both sums and to count. With x={1,2} and y={3,4}, rx is 5, ry is
                // 25 and count is 2.
                if (xv != Double.NaN && xv != Double.NaN) {
                    rx += xv * xv;
                    ry += yv * yv;
                    // sync real count
                    count++;
                    xc++;
                    yc++;
                }
            } catch (SkipException e) {
                xc++;
            }
        }

        // Each vector gets its own real count, which can be larger than the pair count returned.
        x.setRealCount(xc);
        y.setRealCount(yc);

        // Both sums are checked before either is written to r, so on #NUM! the caller's array
        // keeps its previous contents. r needs room for at least two elements.
        if (Double.isInfinite(rx) || Double.isNaN(rx) || Double.isInfinite(ry) || Double.isNaN(ry)) {
            throw new FunctionException(CVErr.NUM);
        }

        // pass-out parameters
        r[0] = rx;
        r[1] = ry;

        return count;
    }
}
