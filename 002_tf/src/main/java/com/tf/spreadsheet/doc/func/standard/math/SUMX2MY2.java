/*
 * Sums x squared minus y squared over matching cells for the spreadsheet SUMX2MY2 function. get
 * turns the two arguments into IDerefVectors through CVFuncUtility, using one shared converter.
 * sumx2my2 then walks both vectors in step and adds the difference for each position where both
 * values can be read. Differing element counts give #N/A, and no usable pair gives #DIV/0!. Other
 * failures come back as CVErr values.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns the sum of the difference of squares of corresponding values in two
 * arrays or ranges.
 */
public class SUMX2MY2 extends Function {

    private static final int[] paramClasses = { 2, 2 };

    /** Constructs SUMX2MY2 function. */
    public SUMX2MY2() {
        super();
        this.missArgPolicy = 1;
        this.missArg = MISS_ARG_AS_VALUE_ERR;
        setparamDefIndex((byte) 9);        
        this.setParamTypeIndex((byte) 17);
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

    /**
     * Indicates whether this function implemented by an array formula
     */
    @Override
    public boolean isArrayOperator() {
        return true;
    }

    /**
     * Indicates whether the calculation of this function depends on
     * all of its arguments or implements an optimized algorithm.
     */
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
            // One converter is initialised once and reused for both vectors, so both arguments are
            // read with the same settings.
            main.init(rowIdx, 0x40000404, 0x1000101);

            // Each argument is wrapped in its own one-element array, so x and y become separate
            // vectors rather than one flattened list.
            IDerefVector x = CVFuncUtility.getDoubleParamVector(bkt, rowIdx, new Object[] { param[0] }, main);
            IDerefVector y = CVFuncUtility.getDoubleParamVector(bkt, rowIdx, new Object[] { param[1] }, main);

            rv = new Double(sumx2my2(x, y));
        } catch (FunctionException fe) {
            rv = new CVErr(fe.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            rv = new CVErr(CVErr.VALUE);
        }
        return rv;
    }

    private static synchronized double sumx2my2(IDerefVector x, IDerefVector y)
            throws FunctionException, SkipException {

        // Counts are compared before iterating, so ranges of 3 and 4 cells give #N/A even if the
        // extra cell would be skipped.
        if (x.getCount() != y.getCount()) {
            throw new FunctionException(CVErr.NA);
        }

        double r = 0.0;
        int count = 0;

        // Only xp drives the loop, and yp.hasNext is called just to move y along with x. This
        // relies on the equal counts checked above.
        for (IDerefVector.Iterator xp = x.iterator(), yp = y.iterator(); xp.hasNext();) {
            yp.hasNext(); // advance iterator
            double xv;
            try {
                xv = xp.getDouble();
            } catch (SkipException e) {
                try {
                    yp.getDouble();
                } catch (SkipException e1) {}
                continue;
            }
            try {
                double yv = yp.getDouble();
                // Each usable pair adds the difference of squares. x={2,3} and y={1,1} give (4-1)
                // + (9-1) = 11 with count 2.
                if (xv != Double.NaN && yv != Double.NaN) {
                    r += xv * xv - yv * yv;
                    count++;
                }
            } catch (SkipException e) {}
        }

        // count only records whether any pair was used, so input made entirely of skipped cells
        // gives #DIV/0! rather than 0.
        if (count == 0) {
            throw new FunctionException(CVErr.DIV0);
        }

        return r;
    }
}
