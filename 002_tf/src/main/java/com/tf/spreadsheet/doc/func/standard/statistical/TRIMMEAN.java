package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * TRIMMEAN()함수
 */
public class TRIMMEAN extends Function {

    /** Constructor */
    public TRIMMEAN() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 42);
        setParamTypeIndex((byte) 1);
    }

    // //////////////////////////////////////////////////////////////////////////////
    // Function 상속 메소드 //
    // ////////////////////////////////////////////////////////////////////////////

    private static final int[] paramClasses = { 3, 1 };

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    public Object[][] getResultArraySpace(Object[] param) {
        return CVFormulaOperation.getResultArraySpaceOfValue(this, param);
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
            ac.init(refSheetIx, param[0]);
            double[] array = ac.getDoubleValues();
            // Get percent value
            DoubleParamConverter dc = getDoubleParamConverter(book);
            dc.init(refSheetIx, refRowIx, refColIx);
            double percent = dc.getDoubleValue(param[1]);
            result = new Double(trimmean(array, percent));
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
     * TRIMMEAN함수
     * 
     * @param data The array of data values.
     * @param percent_removed The proportion of points to remove.
     * @return The trimmed mean.
     * @exception com.tf.spreadsheet.doc.func.FunctionException
     */
    public static synchronized final double trimmean(double[] data, double percent_removed) throws com.tf.spreadsheet.doc.func.FunctionException {
        // The trim fraction must be in [0, 1). A value of 1 would remove every point.
        if (percent_removed < 0 || percent_removed >= 1)
            throw new FunctionException(CVErr.NUM);

        // The data must be sorted so that the k lowest and k highest values sit at the ends.
        double[] sorted_data = QSORT.sort(data);
        int n = sorted_data.length;
        // The count trimmed from each end rounds down. For example, n = 10 and 25% gives 10·0.25/2
        // = 1.25, so one value is dropped from each end and the mean covers 8 values.
        int k = (int) (n * percent_removed / 2.0);
        double sum = 0;
        for (int i = k; i < n - k; ++i)
            sum += sorted_data[i];
        // With empty data, n - 2k is 0 and error code 1 results. For non-empty data the truncation
        // at 420 keeps at least one value.
        if (n - 2 * k == 0)
            throw new FunctionException(CVErr.DIV0);
        double r = sum / (double) (n - 2 * k);
        // An overflowing sum surfaces here as error code 5.
        if (Double.isInfinite(r) || Double.isNaN(r))
            throw new FunctionException(CVErr.NUM);
        return r;
    }
}
/* vim:set et sw=4 ts=4: */
