/*
 * Gives the 1-based position of a number within a list of values. The list is sorted largest-first
 * by default, or smallest-first when the order argument is non-zero. get converts the number, the
 * list and the optional order operand with the shared converters. rank then sorts the list and
 * scans for an exact match. A missing match becomes #N/A, and other failures become CVErr values.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.statistical.LARGE;
import com.tf.spreadsheet.doc.func.standard.statistical.SMALL;

public class RANK extends Function {
    private static final int[] paramClasses = new int[] { 1, 3, 1 };

    public RANK() {
        this.missArgPolicy = 1;
        this.setparamDefIndex((byte) 95);

        this.setParamTypeIndex((byte) 7);
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    @Override
    public int getReturnClass() {
        return 1;
    }

    protected final Object get(ABook book, Object[] operands, int context_sheet, int context_row, int context_col, int maxRow, int maxCol,
            byte derefCID, boolean arrayFunc) {
        Object ret;
        try {
            DoubleParamConverter scalarparamconverter;
            DoubleArrayParamConverter vectorParamConverter;
            double number;
            double[] doubleVector;

            // Without a third operand the order stays 0, so the ranking is descending.
            int def = 0;
            scalarparamconverter = getDoubleParamConverter(book);
            scalarparamconverter.init(context_sheet, context_row, context_col);
            number = scalarparamconverter.getDoubleValue(operands[0]);

            vectorParamConverter = getDoubleArrayParamConverter(book);
            vectorParamConverter.init(context_sheet, operands[1], 0, 0);
            doubleVector = vectorParamConverter.getDoubleValues();
            // The order operand is read only when all three operands are supplied.
            if (operands.length == 3) {
                scalarparamconverter.init(context_sheet, context_row, context_col, 4, 0);
                def = intValue(scalarparamconverter.getDoubleValue(operands[2]));
            }

            ret = new Double(rank(number, doubleVector, def));

        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new CVErr(CVErr.VALUE);
        }
        return ret;
    }

    /**
     * Returns the index of the first exact match plus one, so tied values share the best rank. For
     * 5 in {3, 5, 5, 1}, order 0 sorts the list to {5, 5, 3, 1} and gives 1, while order 1 sorts
     * it to {1, 3, 5, 5} and gives 3. The method is synchronized on the class, so concurrent calls
     * run one at a time.
     */
    static public final synchronized double rank(double number, double[] doubleVector, int def) throws FunctionException {
        double[] result;
        // order 0 ranks descending, anything else ascending
        if (def == 0) {
            result = LARGE.descendSort(doubleVector, 0, doubleVector.length - 1);
        } else {
            result = SMALL.ascendSort(doubleVector, 0, doubleVector.length - 1);
        }

        for (int i = 0; i < result.length; i++) {
            if (result[i] == number) { return i + 1; }
        }

        // No element equals number exactly, so the result is #N/A.
        throw new FunctionException(CVErr.NA);
    }
}
