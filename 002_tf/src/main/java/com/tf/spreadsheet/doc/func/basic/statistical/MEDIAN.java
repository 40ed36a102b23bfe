/*
 * Computes the median of all numeric values gathered from the operands. get passes the operands to
 * a DoubleArrayParamConverter, which yields one double array. median then sorts that array with
 * QSORT and picks the middle. Errors, including an empty set of values, come back as CVErr values,
 * and an array context gets a 1x1 array.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.statistical.QSORT;

public class MEDIAN extends Function {
    private static final int[] paramClasses = new int[] { 6 };

    public MEDIAN() {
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

    protected final Object get(ABook book, Object[] operand, int context_sheet, int context_row, int context_col, int maxRow, int maxCol,
            byte derefCID, boolean arrayFunc) {

        Object ret;
        try {
            DoubleArrayParamConverter vectorParamConverter;

            vectorParamConverter = getDoubleArrayParamConverter(book);
            vectorParamConverter.init(context_sheet, operand, 0, 0); // set parameters
            vectorParamConverter.setExternalStringError(true);
            double[] doubleVector;

            doubleVector = vectorParamConverter.getDoubleValues();

            ret = median(doubleVector);
            ret = new Double(((Double) ret).doubleValue());

            // Array-context callers get the Double inside a 1x1 Object[][].
            if (CVFormulaOperation.isArray(derefCID)) {
                ret = new Object[][] { { ret } };
            }

        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            // Unexpected failures are logged and reported as #VALUE!.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new CVErr(CVErr.VALUE);
        }

        return ret;
    }

    /**
     * An empty vector gives #NUM!. Sorting comes first because the median is chosen by index.
     */
    public double median(double[] doubleVector) throws FunctionException {

        if (doubleVector.length == 0) {
            throw new FunctionException(CVErr.NUM);
        }
        doubleVector = QSORT.sort(doubleVector);
        double doubleMedian;
        // Half the length decides the case. With 4 values, middle is 2.0, which equals its int
        // part, so elements 1 and 2 are averaged. With 5 values, middle is 2.5 and is truncated to
        // 2, so element 2 is the median.
        double middle = (double) doubleVector.length / 2.0;
        int integerMiddle = (int) middle;

        // even count: average of the two middle values
        if (middle == (double) integerMiddle) {
            doubleMedian = (doubleVector[integerMiddle - 1] + doubleVector[integerMiddle]) / 2.0;
        } else {
            doubleMedian = doubleVector[integerMiddle];
        }
        return doubleMedian;
    }
}
