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
 * <code>LARGE</code> returns the k-th largest value of a data set.
 */
public class LARGE extends Function {

    private static final int[] paramClasses = new int[] {3, 1};

    public LARGE () {
        missArgPolicy = 1;
        setparamDefIndex((byte) 42);
        setParamTypeIndex((byte) 1);
    }

    /**
     * {@inheritDoc}
     */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * {@inheritDoc}
     */
    public int getReturnClass() {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    public Object[][] getResultArraySpace(Object[] params) {
	    return(com.tf.spreadsheet.doc.formula.CVFormulaOperation.getResultArraySpaceOfValue(this, params));
    }

    /**
     * {@inheritDoc}
     */
    protected final Object get(ABook book, Object[] params, int sheetIndex, int anchorRowIndex, int anchorColumnIndex, int functionRow,
                 int functionColumn, byte arrayState, boolean isY) {
        Object ret = null;

        try {
            DoubleArrayParamConverter convObj = getDoubleArrayParamConverter(book);
            convObj.init(sheetIndex, params[0]);
            convObj.setExternalStringError(true);
            double[] numArr = convObj.getDoubleValues();

            DoubleParamConverter convObj2 = getDoubleParamConverter(book);
            convObj2.init(sheetIndex, anchorRowIndex, anchorColumnIndex);
            int k = intValue(convObj2.getDoubleValue(params[1]));

            ret = new Double(large(numArr, k));
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new CVErr(CVErr.VALUE);
        }

        return ret;
    }

    /**
     * Returns the k-th largest value of the given values.
     *
     * @param numArr the values
     * @param k      the rank, starting at 1
     *
     * @return the k-th largest value
     */
    public static final double large(double[] numArr, int k) throws FunctionException{
        // k counts from 1, so k of 0 or below, an empty set, or k past the number of values all
        // raise the error; fractional k is already truncated by intValue in get.
        if (k <= 0 || numArr.length == 0|| numArr.length < k) {
            throw new FunctionException(CVErr.NUM);
        }
        // The sort reorders the array passed in, so callers of large see numArr left in descending
        // order afterwards.
        double [] sortValue = descendSort(numArr, 0, numArr.length -1 );
        // With values {3, 9, 5} sorted to {9, 5, 3}, k = 2 reads index 1 and returns 5.
        return sortValue[k - 1];
    }
    
    /**
     * Sorts the given range in place in descending order (quicksort).
     */
    public static double[] descendSort(double[] value, int start, int end) 
    {
        if (start < end) {
            // The pivot ends at its final position, so only the two sides around it still need
            // sorting.
            int partitionIndex = patition(value, start, end);
            descendSort(value, start, partitionIndex - 1);
            descendSort(value, partitionIndex + 1, end);
        }
        
        return value;
    }
     
    private static int patition(double[] value, int start, int end){
        // The middle element is taken as pivot and swapped to start, so that already-sorted input
        // does not always pick an end value.
        int pivot = (start + end) / 2;
        double base = value[pivot];
         
        value[pivot] = value[start];
        value[start] = base;
        
        int less = start;
        // Elements greater than the pivot, and every second element equal to it, are gathered
        // right after start, so long runs of equal values split evenly between both sides.
        boolean takeEqual = false;
        for (int current = start + 1; current <= end; current++) {
            if (value[current] == base) {
                takeEqual = !takeEqual;
            }
            if (value[current] > base || (value[current] == base && takeEqual)) {
                less++;
                double tmp  = value[less];
                value[less] = value[current];
                value[current] = tmp;
            }
        }
         
        // The pivot moves from start to the boundary, leaving every value at or before less
        // greater than or equal to it.
        double tmp  = value[start];
        value[start] = value[less];
        value[less] = tmp;
        
        return less;
    }
}
