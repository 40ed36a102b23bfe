/*
 * Finds the largest number among a formula's operands: inline arrays, multi-area regions, cell
 * ranges, missing arguments and single values. Range and region cells pass through one per-call
 * listener that keeps its own running maximum, while the other operands update a local one, and
 * the two are merged after all operands are read. An error element or error cell aborts with a
 * FunctionException, which get turns into a CVErr. The static max overloads apply the same
 * reduction to arrays, dereferenced vectors and sheet ranges.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.ICellSelectionType;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CellRangeScaner;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class MAX extends Function implements ICellSelectionType {

    private static final int[] paramClasses = new int[] { 6 };

    /**
     * Reused by every get call; the state of one evaluation lives in the listener passed to it,
     * not here.
     */
    private CellRangeScaner scaner;

    public MAX() {
        this.missArgPolicy = 1;
        this.setparamDefIndex((byte) 102);
        this.setParamTypeIndex((byte) 1);
        this.scaner = new CellRangeScaner();
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    @Override
    public int getReturnClass() {
        return 1;
    }

    @Override
    public boolean isArrayOperator() {
        return true;
    }

    @Override
    public boolean isArrayOperand() {
        return false;
    }

    /**
     * Returns a Double, a 1x1 array holding it when derefCID marks an array context, or a CVErr.
     * For example, the operands 3, a range holding 7 and -2, and a missing argument give a local
     * max of 3 and a listener max of 7, so the result is 7.
     */
    protected final Object get(ABook book, Object[] operands, int context_sheet, int context_row, int context_col, int maxRow, int maxCol,
            byte derefCID, boolean arrayFunc) {

        Object ret;
        try {
            boolean is_1904 = book.getOptions().is1904Date();

            double max = -Double.MAX_VALUE;

            boolean isArrayCall = CVFormulaOperation.isArray(derefCID);
            MaxCellRangeScanListener maxCellRangeScanListener = new MaxCellRangeScanListener();

            for (int i = 0; i < operands.length; i++) {

                Object operand = operands[i];

                // Unwrapped so that its source is what the type checks below dispatch on.
                if (operand instanceof DerefArray) {
                    operand = ((DerefArray) operand).getSource();
                }

                if (operand instanceof Object[][]) {
                    max = Math.max(max, scan((Object[][]) operand));

                } else if (operand instanceof CVRegion) {
                    CVRegion cvRegion = (CVRegion) operand;

                    // All areas feed the same listener, so the maximum accumulates across the
                    // whole region.
                    for (int j = 0; j < cvRegion.getRefCount(); j++)
                        scaner.scan(book, context_sheet, cvRegion.getRef(j), maxCellRangeScanListener);

                } else if ((operand instanceof CVRange) && (!(operand instanceof IErr))) {
                    scaner.scan(book, context_sheet, (CVRange) operand, maxCellRangeScanListener);
                } else if (operand instanceof MissArg) {
                    // An omitted argument counts as 0, so MAX(,-5) gives 0.
                    max = Math.max(max, 0);
                } else {
                    max = Math.max(max, ParamConverter.typeToDouble(book, is_1904, false, operand));
                }
            }

            // The listener's maximum is merged only here, after every operand has been read.
            max = Math.max(max, maxCellRangeScanListener.getMax());
            // no value was collected
            if (max == -Double.MAX_VALUE) {
                max = 0;
            }
            ret = new Double(max);

            if (isArrayCall) {
                ret = new Object[][] { { ret } };
            }

        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            // Any other failure is logged under the calculation category and reported as #VALUE!.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new CVErr(CVErr.VALUE);
        }

        return ret;
    }

    /**
     * Skips elements that are neither Number nor IErr. If there are no numbers it returns
     * -Double.MAX_VALUE, which leaves the caller's maximum unchanged. The first IErr found in
     * row-major order aborts with its error value.
     */
    public static double scan(Object[][] array) throws FunctionException {
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < array.length; i++) {
            for (int j = 0; j < array[i].length; j++) {
                Object value = array[i][j];

                if (value instanceof Number) {
                    max = Math.max(max, ((Number) value).doubleValue());
                } else if (value instanceof IErr) {
                    throw new FunctionException(((IErr) value).getValue());
                }
            }
        }
        return max;
    }

    /**
     * An empty array gives 0; {-3, -1} gives -1.
     */
    public static double max(double[] array) {
        double max = -Double.MAX_VALUE;

        for (int i = 0; i < array.length; i++) {
            double value = array[i];
            if (max < value) {
                max = value;
            }
        }
        if (max == -Double.MAX_VALUE) {
            max = 0;
        }
        return max;
    }

    /**
     * Items whose getDouble throws SkipException are left out; if no item is usable the result is
     * 0.
     */
    public static double max(IDerefVector cvallfuncs) throws FunctionException {
        IDerefVector.Iterator it = cvallfuncs.iterator();
        double max = -Double.MAX_VALUE;
        while (it.hasNext()) {
            try {
                double value = it.getDouble();
                if (max < value) {
                    max = value;
                }
            } catch (SkipException e) {
            }
        }
        if (max == -Double.MAX_VALUE) {
            max = 0;
        }
        return max;
    }
    
    /**
     * A null array gives 0. The maximum starts at 0, so the result is never below 0, and it is 0
     * when no cell is selected.
     */
    public static double max(ASheet sheet, CVRange[] ranges) {
        if (ranges == null) {
            return 0;
        }

        double max = 0;
        RowBlockContainer.CellSelector selector = null;

        for (int i = 0; i < ranges.length; i++) {
            // One selector is built for the first range and re-initialised in place for each later
            // range.
            if (selector == null) {
                selector = sheet.getCellSelector((byte) 4, ranges[i].getRow1(), (short) ranges[i].getCol1(), ranges[i].getRow2(),
                        (short) ranges[i].getCol2());
            } else {
                ASheet.initCellSelector(selector, (byte) 4, ranges[i].getRow1(), (short) ranges[i].getCol1(), ranges[i].getRow2(),
                        (short) ranges[i].getCol2());
            }

            while (selector.hasNext()) {
                double value = selector.rowCellSelector.next().getCellDoubleData();
                if (value > max) {
                    max = value;
                }
            }
        }
        return max;
    }

    private class MaxCellRangeScanListener implements CellRangeScaner.RangeScanListener {
        private double max = -Double.MAX_VALUE;

        @Override
        public byte getScanItemInfo() {
            return 36;
        }

        @Override
        public void scaned(boolean single, ICell cell) throws FunctionException {
            // An error cell ends the whole MAX evaluation with that cell's error index.
            if (cell.isErrorCell()) {
                throw new FunctionException(CVErr.getErrorIndex(cell.getCellErrorData()));
            }

            max = Math.max(this.max, cell.getCellDoubleData());
        }

        public double getMax() {
            return this.max;
        }
    }
}
