/*
 * Computes the chi-square test probability for two ranges of the same shape holding observed and
 * expected values. get wraps each argument as a DerefArray and gives both a converter that follows
 * the book's 1904 date setting. chitest sums (actual - expected)²/expected over the cells and
 * derives the degrees of freedom from the shape. It then passes both to CHIDIST.chidist.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.NumberConverter;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Chi-square test의 확률을 반환 example) =CHITEST(actual_range, expected_range).
 */
public class CHITEST extends Function {

    private static final int[] paramClasses = {2, 2};

    public CHITEST() {
        setparamDefIndex((byte) 101);
        setParamTypeIndex((byte) 0x11);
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

    protected final Object get(ABook book, Object[] params, int param_column, int param_row, int col, int row, int sheetIndex, byte setOfBooks, boolean isR1C1) {
        Object res = null;
        try {
            DerefArray actualRange;
            // Accepts a single number, an existing DerefArray or a two-dimensional Object array;
            // an error argument returns its own code, and any other type gives #VALUE!.
            if (params[0] instanceof Number) {
                actualRange = new DerefArray(params[0]);
            } else if (params[0] instanceof DerefArray) {
                actualRange = (DerefArray) params[0];
            } else if (params[0] instanceof Object[][]) {
                actualRange = new DerefArray((Object[][]) params[0]);
            } else if (params[0] instanceof IErr) {
                return new CVErr(((IErr) params[0]).getValue());
            } else {
                return new CVErr(CVErr.VALUE);
            }
            DerefArray expectedRange;
            if (params[1] instanceof Number) {
                expectedRange = new DerefArray(params[1]);
            } else if (params[1] instanceof DerefArray) {
                expectedRange = (DerefArray) params[1];
            } else if (params[1] instanceof Object[][]) {
                expectedRange = new DerefArray((Object[][]) params[1]);
            } else if (params[1] instanceof IErr) {
                return new CVErr(((IErr) params[1]).getValue());
            } else {
                return new CVErr(CVErr.VALUE);
            }
            final ABook b1904 = book;
            final boolean is1904 = book.getOptions().is1904Date();
            // Both arrays share one converter, so cell values are read as doubles under the
            // workbook's date system.
            NumberConverter conv = new NumberConverter() {
                public double convert(Object obj) throws FunctionException {
                    return ParamConverter.typeToDouble(b1904, is1904, true, obj);
                }
            };
            actualRange.setNumberConverter(conv);
            expectedRange.setNumberConverter(conv);

            res = new Double(chitest(actualRange, expectedRange));
        } catch (FunctionException ex) {
            res = new CVErr(ex.getErrorType());
        } catch (Throwable ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            res = new CVErr(CVErr.VALUE);
        }
        return res;
    }

    /**
     * Chi-square test의 확률값
     * @param actualRange 관찰값의 범위
     * @param expectedRange 기대값의 범위
     * @return chi-square test의 확률값
     */
    public double chitest(DerefArray actualRange, DerefArray expectedRange) throws FunctionException {

        int dataRows = actualRange.getFirstCount();
        int dataCols = actualRange.getSecondCount();

        // The shapes must match exactly, and a single cell cannot be tested; both cases give #N/A.
        if (dataRows != expectedRange.getFirstCount() || dataCols != expectedRange.getSecondCount()) {
            throw new FunctionException(CVErr.NA);
        }

        if (dataRows == 1 && dataCols == 1) {
            throw new FunctionException(CVErr.NA);
        }

        // 관찰값과 기대값이 모두 같으면 확률은 1
        if (hasSameOrderAndSameValues(actualRange, expectedRange)) {
            return 1.0;
        }

        double chind = 0;
        int invalid = 0;
        double actual;
        double expected;

        for (int i = 0; i < dataRows; i++) {
            for (int j = 0; j < dataCols; j++) {
                try {
                    actual = actualRange.getDouble(i, j);
                    expected = expectedRange.getDouble(i, j);
                } catch (FunctionException fe) {
                    actual = 1;
                    expected = 1;
                }
                // NaN cells are skipped and counted; if every cell is NaN, the result is #DIV/0!.
                if (Double.isNaN(actual) || Double.isNaN(expected)) {
                    ++invalid;
                    continue;
                }
                // A zero expected value in a usable cell gives #DIV/0!.
                if (expected == 0) {
                    throw new FunctionException(CVErr.DIV0);
                }
                chind += (Math.pow(actual - expected, 2) / expected);
            }
        }

        if (dataRows * dataCols == invalid) {
            throw new FunctionException(CVErr.DIV0);
        }

        double df;

        // The degrees of freedom are (rows-1)(cols-1) for a table, cols-1 for a single row and
        // rows-1 for a single column. Example: a single row with actual {10, 20} and expected {15,
        // 15} gives a statistic of 25/15 + 25/15 ≈ 3.33 with df = 1.
        if (dataRows > 1 && dataCols > 1) {
            df = (dataRows - 1) * (dataCols - 1);
        } else if (dataRows == 1 && dataCols > 1) {
            df = dataCols - 1;
        } else {
            df = dataRows - 1;
        }

        // df always holds a whole number, so the cast to long loses nothing.
        double probability = CHIDIST.chidist(chind, (long) df);

        if (Double.isInfinite(probability) || Double.isNaN(probability)) {
            throw new FunctionException(CVErr.NUM);
        }

        return probability;

    }

    /**
     * Returns true only if the shapes match and every cell pair compares equal as doubles. A
     * FunctionException from getDouble is not caught here; it reaches get and becomes an error
     * value.
     */
    private final boolean hasSameOrderAndSameValues(DerefArray actualRange, DerefArray expectedRange) throws FunctionException {
        int count1 = actualRange.getFirstCount();
        int count2 = actualRange.getSecondCount();
        if (count1 != expectedRange.getFirstCount() || count2 != expectedRange.getSecondCount()) {
            return false;
        }
        for (int i = 0; i < count1; i++) {
            for (int j = 0; j < count2; j++) {
                if (actualRange.getDouble(i, j) != expectedRange.getDouble(i, j)) {
                    return false;
                }
            }
        }
        return true;
    }
}
