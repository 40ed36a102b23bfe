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

/**
 * VARP()함수의 구현
 * 
 */

public class VARP extends Function {

    private static final int[] paramClasses = { 6 };

    /** Constructor */
    public VARP() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 98);
        setParamTypeIndex((byte) 1);
    }

    // //////////////////////////////////////////////////////////////////////////////
    // Function 상속 메소드 //
    // ////////////////////////////////////////////////////////////////////////////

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
     * @param book The Book
     * @param param The arguments
     * @param refSheetIx The index of current cell's sheet
     * @param refRowIx The row index of current cell
     * @param refColIx The column index of current cell
     * @param contextRowIx The row index of parent context
     * @param contextColIx The column index of parent context
     * @param coercedReturnClass The coerced class of this function's return value
     * @param isArrayContext The boolean idicates that whether this function call is array context
     */

    protected final Object get(ABook book,
                               Object[] param,
                               int refSheetIx,
                               int refRowIx,
                               int refColIx,
                               int contextRowIx,
                               int contextColIx,
                               byte coercedReturnClass,
                               boolean isArrayContext) {

        Object result = null;

        try {
            DoubleArrayParamConverter ac = getDoubleArrayParamConverter(book);
            // Converter init with zero flags. The flags differ from those in VARA and VARPA, so
            // the set of value kinds counted differs too.
            ac.init(refSheetIx, 0, 0);
            ac.setExternalStringError(true);
            // - For cross-sheet reference
            ac.setMultiSheetCalc(true);

            IDerefVector array = CVFuncUtility.getDoubleParamVector(book, refSheetIx, param, ac);
            result = new Double(varp(array));
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            result = new CVErr(CVErr.VALUE);
        }

        return result;
    }

    // //////////////////////////////////////////////////////////////////////////////
    // 기타 메소드 //
    // ////////////////////////////////////////////////////////////////////////////

    /**
     * VARP(num1, num2, ...)함수
     * 
     * @param dataset Dataset.
     * @return The function return value.
     * @exception com.tf.spreadsheet.doc.func.FunctionException
     */
    public static final synchronized double varp(double[] dataset) throws com.tf.spreadsheet.doc.func.FunctionException {
        double sum = SUM.sum(dataset);
        double sumsq = SUMSQ.sumsq(dataset);
        // The emptiness check comes after the sums, which are computed on the empty array too.
        // Empty input gives error code 1.
        if (dataset.length == 0)
            throw new FunctionException(CVErr.DIV0);
        // Population variance (nΣx² − (Σx)²)/n². For {1, 2, 3}: (14·3 − 36)/9 = 0.667.
        // Cancellation can leave a tiny negative value for nearly equal inputs.
        double r = (sumsq * dataset.length - sum * sum) / ((double) dataset.length * dataset.length);
        if (Double.isInfinite(r) || Double.isNaN(r))
            throw new FunctionException(CVErr.NUM);
        return r;
    }

    /**
     * Same formula as the array version, applied to a dereferenced vector. Its size comes from
     * getCount.
     */
    public static final synchronized double varp(IDerefVector dataset) throws com.tf.spreadsheet.doc.func.FunctionException {
        double sum = SUM.sum(dataset);
        double sumsq = SUMSQ.sumsq(dataset);
        int size = dataset.getCount();
        if (size == 0)
            throw new FunctionException(CVErr.DIV0);
        // size*size is computed in double arithmetic, so it does not overflow before the
        // division.
        double r = (sumsq * size - sum * sum) / ((double) size * size);
        if (Double.isInfinite(r) || Double.isNaN(r))
            throw new FunctionException(CVErr.NUM);
        return r;
    }
}
/* vim:set et sw=4 ts=4: */
