/*
 * Computes the sample standard deviation of the numeric values in the operands. get builds a
 * dereferenced vector with multi-sheet calculation enabled and passes it to the vector overload of
 * stdev. A double-array overload applies the same formula. Both take the sum and the sum of
 * squares from SUM and SUMSQ. Both report #DIV/0! when there are fewer than two values or the
 * result is not finite.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

public class STDEV extends Function {
    private static final int[] paramClasses = new int[] { 6 };

    public STDEV() {
        this.missArgPolicy = 1;
        this.setparamDefIndex((byte) 5);
        this.setParamTypeIndex((byte) 1);
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    @Override
    public int getReturnClass() {
        return 1;
    }

    @Override
    public boolean isArrayOperand() {
        return false;
    }

    @Override
    public boolean isArrayOperator() {
        return true;
    }

    protected final Object get(ABook book, Object[] operands, int context_sheet, int context_row, int context_col, int maxRow, int maxCol,
            byte derefCID, boolean arrayFunc) {

        Object ret;
        try {
            DoubleArrayParamConverter vectorParamConverter;
            vectorParamConverter = getDoubleArrayParamConverter(book);
            vectorParamConverter.init(context_sheet, 0, 0);
            vectorParamConverter.setMultiSheetCalc(true);

            IDerefVector doubleVector_Vector = CVFuncUtility.getDoubleParamVector(book, context_sheet, operands, vectorParamConverter);
            ret = stdev(doubleVector_Vector);

            ret = new Double(((Double) ret).doubleValue());

            if (CVFormulaOperation.isArray(derefCID)) {
                ret = new Object[][] { { ret } };
            }

        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new CVErr(CVErr.VALUE);
        }

        return ret;
    }

    /**
     * Uses sqrt((n·Σx² − (Σx)²) / (n(n−1))). For {2, 4}: s = 6, sq = 20 and n = 2, so (40 − 36) /
     * 2 = 2 and the result is about 1.414. An n of 0 or 1 makes the denominator 0 and is rejected
     * first.
     */
    static public synchronized double stdev(double[] doubleVector) throws FunctionException {

        double s = SUM.sum(doubleVector);
        double sq = SUMSQ.sumsq(doubleVector);
        double stdev;
        if ((doubleVector.length) * (doubleVector.length - 1) == 0) { throw new FunctionException(CVErr.DIV0); }

        // Math.max clamps a slightly negative numerator caused by rounding to 0, so sqrt never
        // sees a negative value.
        stdev = Math.sqrt(Math.max(0.0, (sq * doubleVector.length) - (s * s)) / ((double) doubleVector.length * (doubleVector.length - 1)));
        // An infinite or NaN result, such as one from overflowing sums, is reported as #DIV/0!.
        if ((Double.isInfinite(stdev)) || (Double.isNaN(stdev))) { throw new FunctionException(CVErr.DIV0); }
        return stdev;
    }

    /**
     * Same formula, with n taken from getCount. The result is correct only when that count equals
     * the number of values that SUM and SUMSQ added.
     */
    static public synchronized double stdev(IDerefVector doubleVector) throws FunctionException {

        double s = SUM.sum(doubleVector);
        double sq = SUMSQ.sumsq(doubleVector);
        double stdev;
        int count = doubleVector.getCount();
        if ((count - 1) * count == 0) { throw new FunctionException(CVErr.DIV0); }

        stdev = Math.sqrt(Math.max(0.0, (sq * count) - (s * s)) / ((double) (count - 1) * count));
        if ((Double.isInfinite(stdev)) || (Double.isNaN(stdev))) { throw new FunctionException(CVErr.DIV0); }
        return stdev;
    }
}
