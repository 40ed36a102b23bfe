/*
 * Returns the k-th smallest value of a range. get converts the first argument to a double array
 * and the second to an int through intValue. small sorts the array ascending with an in-place
 * quicksort and returns the element at index k - 1. patition chooses the middle element as the
 * pivot and places it at its final position, and ascendSort recurses on the two sides.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class SMALL
        extends Function {

    private static final int[] paramClasses = new int[]{3, 1};

    public SMALL() {
        super();
        missArgPolicy = 1;
        setparamDefIndex((byte) 42);
        setParamTypeIndex((byte) 1);
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    public Object[][] getResultArraySpace(Object[] values) {
        return CVFormulaOperation.getResultArraySpaceOfValue(this, values);
    }

    protected final Object get(ABook book, Object[] params, int bookIdx, int sheetIdx, int col,
            int row, int type, byte threadTag, boolean topLevelArray) {
        Object res;
        try {
            DoubleArrayParamConverter vc = getDoubleArrayParamConverter(book);
            vc.init(bookIdx, params[0]);

            double[] array = vc.getDoubleValues();

            DoubleParamConverter vc2 = getDoubleParamConverter(book);
            vc2.init(bookIdx, sheetIdx, col);
            vc2.setExternalStringError(true);
            int k = intValue(vc2.getDoubleValue(params[1]));
            res = new Double(small(array, k));
        } catch (FunctionException fe) {
            res = new CVErr(fe.getErrorType());
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            res = new CVErr(CVErr.VALUE);
        }
        return res;
    }

    public static final synchronized double small(double[] array, int k)
            throws FunctionException {
        // k must lie in 1..length. Zero, negative, too large or an empty array give the number
        // error. Example: {5, 1, 3} with k = 2 sorts to {1, 3, 5} and returns 3.
        if ((k <= 0) || (array.length == 0) || (array.length < k)) {
            throw new FunctionException(CVErr.NUM);
        }


        // The sort works in place and returns the same array, so the caller's array ends up
        // reordered ascending despite the variable name.
        double[] descendAry = ascendSort(array, 0, array.length - 1);
        return descendAry[k - 1];

    }

    /**
     * lo and hi are inclusive bounds. A range of one or zero elements ends the recursion, and the
     * pivot index i is left out of both recursive calls.
     */
    public static synchronized double[] ascendSort(double[] a, int lo, int hi) {
        if (lo < hi) {
            int i = patition(a, lo, hi);
            ascendSort(a, lo, i - 1);
            ascendSort(a, i + 1, hi);
        }
        return a;
    }

    /**
     * The middle element is swapped to the front as the pivot. Smaller values, and every other
     * equal one, are packed after it, with store marking the last packed slot. The pivot is then
     * swapped into store. Example: {3, 1, 2} moves 1 to the front, packs nothing, and returns 0.
     */
    private static synchronized int patition(double[] a, int pivotIndex, int right) {
        int m = (pivotIndex + right) / 2;
        double pivot = a[m];
        a[m] = a[pivotIndex];
        a[pivotIndex] = pivot;
        int store = pivotIndex;
        boolean equalToLeft = false;

        for (int i = pivotIndex + 1; i <= right; i++) {
            // Values equal to the pivot alternate between the two sides so that long runs of equal
            // values still split evenly. The elements from pivotIndex+1 to store are all not
            // greater than pivot.
            if ((a[i] < pivot) || ((a[i] == pivot) && (equalToLeft = !equalToLeft))) {
                ++store;
                double tmp = a[store];
                a[store] = a[i];
                a[i] = tmp;
            }
        }
        // Putting the pivot at store leaves everything left of it not greater and everything right
        // of it not smaller, so it is in its sorted place.
        double swap = a[pivotIndex];
        a[pivotIndex] = a[store];
        a[store] = swap;
        return store;
    }

}
