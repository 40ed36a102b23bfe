package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/** Function SUM <P>
 * 
 * SUM(number1, number2, ...) : returns the sum of the arguments. Texts, logicals and blanks in
 * ranges and arrays are left out. <P>
 */
public class SUM extends Function {

    /** param class. */
    private static final int[] paramClasses = {6};

    /** Initialize */
    public SUM() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 4);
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

    /** SUM method */
    protected final Object get(ABook book, Object[] params, int sheetIndex, int refRow, int refCol,
            int cellRow, int cellCol, byte format, boolean parallel) {
        Object result;
        try {
            DoubleArrayParamConverter converter = getDoubleArrayParamConverter(book);
            converter.init(sheetIndex, params, 0, 0);
            // A #NUM! from the sum, or any error the converter raises, becomes the cell's error
            // value.
            result = new Double(sum(converter.getDoubleValues()));
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new CVErr(CVErr.VALUE);
        }
        return result;
    }

    /**
     * Returns the sum of the values.
     * @throws FunctionException #NUM! when the sum is out of bounds
     */
    public static synchronized double sum(double[] values) throws FunctionException {
        double result = 0.0;
        for (int i = 0; i < values.length; i++) {
            result += values[i];
        }
        // Only the final total is checked. Summing 1e308 and 1e308 gives infinity, which comes
        // back as #NUM!.
        return check(result);
    }

    /**
     * Returns the sum of the values the vector gives; the values it skips are not counted, and the
     * vector learns how many were.
     */
    public static synchronized double sum(IDerefVector values) throws FunctionException {
        double result = 0.0;
        int count = 0;
        // Skipped values add nothing and are not counted. If every value is skipped, the sum is 0
        // and the real count is 0.
        for (IDerefVector.Iterator it = values.iterator(); it.hasNext();) {
            try {
                result += it.getDouble();
                count++;
            } catch (SkipException e) {
                // left out
            }
        }
        // The count is stored on the vector before the overflow check, so it is set even when
        // #NUM! follows.
        values.setRealCount(count);
        return check(result);
    }

    /**
     * Sums the values of x and y that come in pairs into sums[0] and sums[1], and returns the
     * number of pairs; a value whose partner is skipped is left out too.
     */
    public static synchronized int sum(IDerefVector x, IDerefVector y, double[] sums) throws FunctionException {
        double sx = 0.0;
        double sy = 0.0;
        int count = 0;
        int xc = 0;
        int yc = 0;

        // The loop length is x's. y moves one step for each x step and is read at the same
        // position.
        for (IDerefVector.Iterator xp = x.iterator(), yp = y.iterator(); xp.hasNext();) {
            yp.hasNext(); // advance iterator
            double xv;
            try {
                xv = xp.getDouble();
            } catch (SkipException e) {
                // When x is skipped, y's value is still counted in y's real count but is not added
                // to either sum.
                try {
                    yp.getDouble();
                    yc++;
                } catch (SkipException e1) {
                    // both skipped
                }
                continue;
            }
            try {
                double yv = yp.getDouble();
                sx += xv;
                sy += yv;
                count++;
                xc++;
                yc++;
            } catch (SkipException e) {
                // x's value is counted in x's real count even though its partner is missing.
                // Example: x = {1, skip, 3} and y = {4, 5, skip} give sums 1 and 4, one pair, and
                // real counts 2 and 2.
                xc++;
            }
        }

        x.setRealCount(xc);
        y.setRealCount(yc);

        // The counts are stored before these checks, so a #NUM! still leaves them set.
        sums[0] = check(sx);
        sums[1] = check(sy);
        return count;
    }

    /**
     * Returns the sum of the numbers in the cells of the ranges, numbers computed by formulas
     * included.
     */
    public static double sum(ASheet sheet, CVRange[] ranges) {
        // This overload throws nothing. A null ranges array gives 0, and an overflow comes back as
        // infinity rather than #NUM!.
        double result = 0.0;
        if (ranges == null) {
            return result;
        }
        RowBlockContainer.CellSelector cellSelector = null;
        for (int i = 0; i < ranges.length; i++) {
            // One selector is created for the first range and re-initialized for each later range.
            if (cellSelector == null) {
                cellSelector = sheet.getCellSelector((byte) 0x44, ranges[i].getRow1(), (short) ranges[i].getCol1(),
                        ranges[i].getRow2(), (short) ranges[i].getCol2());
            } else {
                ASheet.initCellSelector(cellSelector, (byte) 0x44, ranges[i].getRow1(), (short) ranges[i].getCol1(),
                        ranges[i].getRow2(), (short) ranges[i].getCol2());
            }
            while (cellSelector.hasNext()) {
                ICell cell = cellSelector.rowCellSelector.next();
                if (cell.isNumericCell()) {
                    result += cell.getCellDoubleData();
                } else {
                    Object value = cell.getCellData(sheet.getBook());
                    if (value instanceof Number) {
                        result += ((Number) value).doubleValue();
                    }
                }
            }
        }
        return result;
    }

    private static double check(double sum) throws FunctionException {
        if (Double.isInfinite(sum) || Double.isNaN(sum)) {
            throw new FunctionException(CVErr.NUM);
        }
        return sum;
    }
}
