/*
 * Evaluates STDEVP, the population standard deviation, over all numeric arguments, and offers
 * static helpers that compute it from a double array, from an IDerefVector, or for two vectors at
 * once. Each helper builds the variance from the sum and sum of squares as (n·Σx² − (Σx)²)/n² and
 * takes its square root. An empty input or a non-finite result raises DIV0. The helpers are static
 * synchronized, so every call to them holds the same class lock and they run one at a time.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

public class STDEVP extends Function {
    private static final int[] paramClasses = { 6 };

    public STDEVP() {
        super();
        missArgPolicy = 1;
        setparamDefIndex((byte) 98);
        setParamTypeIndex((byte) 1);
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    public boolean isArrayOperator() {
        return true;
    }

    public boolean isArrayOperand() {
        return false;
    }

    /**
     * Builds the input vector from all arguments with multi-sheet calculation enabled and wraps
     * the population value in a Double. A FunctionException becomes its CVErr; other failures are
     * logged and give VALUE.
     */
    protected final Object get(ABook book, Object[] actualparams, int sheetIndex, int curSheetIndex, int col0, int row0, int mode, byte dataType, boolean harg1MultiCalc) {
        double st = 0.0;
        Object result = null;
        try {

            DoubleArrayParamConverter pc = getDoubleArrayParamConverter(book);
            pc.init(sheetIndex, 0, 0);
            pc.setMultiSheetCalc(true);

            IDerefVector dvInput = CVFuncUtility.getDoubleParamVector(book, sheetIndex, actualparams, pc);

            st  = stdevp(dvInput);

            result = new Double(st);
        } catch (FunctionException e) {

            result = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new CVErr(CVErr.VALUE);
        }
        return result;
    }

    // compute population stdev from double[]
    public static synchronized double stdevp(double[] list) throws FunctionException {
        // For [2, 4]: Σx = 6, Σx² = 20 and n = 2, so (20·2 − 36)/4 = 1 and the result is 1.
        double result = 0.0;

        double s = SUM.sum(list);
        double sum = SUMSQ.sumsq(list);

        int lenList = list.length;
        if (lenList == 0)
            throw new FunctionException(CVErr.DIV0);
        
        // The cast makes n·n a double product, so a large count does not overflow int.
        result = (sum * lenList - s * s) / ((double) lenList * lenList);
        result = Math.sqrt(Math.max(result, 0.0));
        // Rounding can make the numerator slightly negative; it is clamped to zero before sqrt
        // so that such values yield zero.
        if (Double.isInfinite(result) || Double.isNaN(result))
            throw new FunctionException(CVErr.DIV0);
        
        return result;
    }

    // compute population stdev from IDerefVector
    public static synchronized double stdevp(IDerefVector intList) throws FunctionException {
        double result = 0.0;

        double s = SUM.sum(intList);
        double sum = SUMSQ.sumsq(intList);

        // Same computation as the array form, with n taken from getCount.
        int lenList = intList.getCount();
        if (lenList == 0)
            throw new FunctionException(CVErr.DIV0);

        result = (sum * lenList - s * s) / ((double) lenList * lenList);
        // A variance that rounds slightly below zero is clamped to 0 here as well, so a list of
        // equal values gives 0.
        result = Math.sqrt(Math.max(result, 0.0));
        if (Double.isInfinite(result) || Double.isNaN(result))
            throw new FunctionException(CVErr.DIV0);

        return result;
    }

    // calculate 2 population stdevs at a time
    // dblOutput[0] is for listA, dblOutput[1] is for listB
    public static synchronized int stdevp(IDerefVector listA, IDerefVector listB, double[] dblOutput)
            throws FunctionException {
        
        int nCount;
        double[] sums = new double[2];
        // One count from SUM.sum serves both lists, so both variances divide by the same n. The
        // count is returned so callers can reuse it.
        nCount = SUM.sum(listA, listB, sums);
        if (nCount == 0)
            throw new FunctionException(CVErr.DIV0);
        
        double[] sumSqList = new double[2];
        SUMSQ.sumsq(listA, listB, sumSqList);
        
        // variance
        dblOutput[0] = (nCount * sumSqList[0] - sums[0] * sums[0]) / ((double) nCount * nCount);
        dblOutput[0] = Math.sqrt(dblOutput[0]);
        // stdevp
        if (Double.isInfinite(dblOutput[0])|| Double.isNaN(dblOutput[0]))
            throw new FunctionException(CVErr.DIV0);

        // List B
        dblOutput[1] = (nCount * sumSqList[1] - sums[1] * sums[1]) / ((double) nCount * nCount);
        dblOutput[1] = Math.sqrt(dblOutput[1]);
        if (Double.isInfinite(dblOutput[1]) || Double.isNaN(dblOutput[1]))
            throw new FunctionException(CVErr.DIV0);
        
        return nCount;
    }
}
