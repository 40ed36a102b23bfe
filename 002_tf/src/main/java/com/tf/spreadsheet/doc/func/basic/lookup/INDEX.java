/*
 * Reads a cell, row, column or whole area out of a reference or array by position. get turns the
 * row, column and area arguments into ints and passes them to index, which dispatches on the
 * reference's type. A multi-area region first picks one area and then follows the single-range
 * path. 3D ranges and plain ranges give a new, narrower range reference, while arrays give a
 * copied sub-array. Positions are 1-based, and -1 marks an omitted column or area; errors travel
 * as FunctionException and become CVErr values in get.
 */
package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.lang.reflect.Array;

public class INDEX extends Function {

    public INDEX() {
        super.missArgPolicy = 1;
        setparamDefIndex((byte) 72);
        setParamTypeIndex((byte) 27);
    }

    public Object getMissArg(int index) {
        // A missing first argument is #VALUE!; every other missing argument counts as zero.
        return (index == 0) ? Function.MISS_ARG_AS_VALUE_ERR : Function.MISS_ARG_AS_ZERO;
    }

    private final static int[] paramClasses = {3, 1, 1, 1};

    @Override
    public int[] getParamClasses() {
        return INDEX.paramClasses;
    }

    public int getReturnClass() {
        return 3;
    }

    @Override
    public boolean isPositionCalculatable() {
        return true;
    }

    @Override
    protected final Object get(ABook book, Object[] args, int sheetIndex,
                               int row, int col, int refType1, int refType2, byte mod, boolean oldF) {

        // The date setting is read once here and reused for every numeric conversion below.
        boolean is1904Date = book.getOptions().is1904Date();
        try {
            int area_num;
            Object reference = args[0];

            // Error values in the first three arguments are passed on as new CVErr objects
            // carrying the same error value.
            if (args[0] instanceof IErr)
                return new CVErr(((IErr) args[0]).getValue());

            if (args[1] instanceof IErr)
                return new CVErr(((IErr) args[1]).getValue());

            row = getPos(book, is1904Date, args[1]);

            // With no column argument, col is -1, the omitted marker that the index helpers test
            // for.
            if (args.length < 3)
                col = -1;
            else {
                if (args[2] instanceof IErr)
                    return new CVErr(((IErr) args[2]).getValue());

                col = getPos(book, is1904Date, args[2]);
            }

            if (args.length == 4) {
                if (args[3] != null && !(args[3] instanceof MissArg)) {
                    try {
                        area_num = intValue(ParamConverter.typeToDouble(book, is1904Date, false, args[3]));
                        // A -1 given by the user is remapped to -99 so that -1 keeps meaning
                        // "omitted or unreadable". indexByRegion then turns -99 into -100 and
                        // reports #REF!.
                        if (area_num == -1) {
                            area_num = -99;
                        }
                    } catch (Exception exc) {
                        // An area number that cannot be converted is treated like an omitted one.
                        area_num = -1;
                    }
                } else {
                    area_num = -1;
                }
            } else {
                area_num = -1;
            }

            return INDEX.index(book, reference, row, col, area_num);
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new CVErr(CVErr.VALUE);
        }

    }

    /**
     * Converts a row or column argument to an int. Null or missing gives 0, and a negative result
     * gives #VALUE!. Any FunctionException from the conversion is rethrown as #VALUE!.
     */
    private int getPos(ABook book, boolean is1904Date, Object arg) throws FunctionException {
        int pos = 0;
        if (arg == null || arg instanceof MissArg) {
            pos = 0;
        }
        else {
            try {
                pos = intValue(ParamConverter.typeToDouble(book, is1904Date, false, arg));
                if (pos < 0) {
                    throw new FunctionException(CVErr.VALUE);
                }
            } catch (FunctionException exc) {
                throw new FunctionException(CVErr.VALUE);
            }
        }
        return pos;
    }

    public static Object index(ABook book, Object reference, int row, int col, int area_num)
            throws
            FunctionException {

        Object result = null;

        // CVRegion
        if (reference instanceof CVRegion) {
            result = INDEX.indexByRegion(book, (CVRegion) reference, row, col, area_num);
        }
        // CVRange3d
        else if (reference instanceof CVRange3D) {
            result = INDEX.indexByArea3d(book, (CVRange3D) reference, row, col);
        }
        // CVRange
        else if (reference instanceof CVRange) {
            result = INDEX.indexByRange(book, (CVRange) reference, row, col);
        }
        // Array-Type
        else if (reference instanceof Object[][]) {
            result = INDEX.indexByArray((Object[][]) reference, row, col);
        } else if (reference instanceof IErr) {
            throw new FunctionException(((IErr) reference).getValue());
        }
        return result;
    }

    /**
     * Reads a range's cells into a new rows-by-columns array; e.g. rows 2..4 and columns 1..2 give
     * a 3x2 array. A 3D range that spans a single sheet is read from that sheet; otherwise
     * sheetIndex picks the sheet.
     */
    public static Object[][] convertToArray(ABook book, CVRange range, int sheetIndex)
            throws
            FunctionException {

        ASheet sheet = null;
        if (range instanceof CVRange3D) {
            int sheetBoundIndex = ((CVRange3D) range).getFirstSheetIndex();
            sheet = (((CVRange3D) range).getFirstSheetIndex() == ((CVRange3D) range).getLastSheetIndex()) ? book.getSheet(sheetBoundIndex) : book.getSheet(sheetIndex);
        } else {
            sheet = book.getSheet(sheetIndex);
        }

        Object[][] result = null;
        int[] dims = new int[2];

        int row1 = range.getRow1();
        int row2 = range.getRow2();
        int col1 = range.getCol1();
        int col2 = range.getCol2();

        dims[0] = row2 - row1 + 1;
        dims[1] = col2 - col1 + 1;

        result = (Object[][]) Array.newInstance(Object.class, dims);

        int i, j, ii, jj;

        for (i = row1, ii = 0; ii < row2 - row1 + 1; ii++, i++) {
            for (j = col1, jj = 0; jj < col2 - col1 + 1; jj++, j++) {
                result[ii][jj] = sheet.get(i, j);
            }
        }
        return result;
    }

    public static Object[][] indexByArray(Object[][] array, int row, int col)
            throws
            FunctionException {
        // Only the case where both positions are negative is rejected. Row 0 or column 0 selects a
        // whole line, and an omitted column (-1) becomes c = -2.
        if (row - 1 < -1 && col - 1 < -1)
            throw new FunctionException(CVErr.VALUE);

        Object[][] result = null;
        int r = row - 1;
        int c = col - 1;

        if (r >= 0 && c >= 0) {
            int[] dims = new int[2];
            dims[0] = 1;
            dims[1] = 1;
            result = (Object[][]) Array.newInstance(Object.class, dims);
            result[0][0] = array[r][c];
        } else if (r >= 0) {
            try {
                // A row number past the last row is retried as a column number. On a 1x3 array
                // {a,b,c} with row 2 and no column, r = 1, handleRow fails, and handleCol returns
                // the 1x1 column {b}.
                result = handleRow(array, r);
            } catch (Exception e) {
                if (c >= 0)
                    throw new FunctionException(CVErr.REF);
                try {
                    result = handleCol(array, r);
                } catch (Exception ex) {
                    throw new FunctionException(CVErr.REF);
                }
            }
        } else {
            try {
                // Row 0 with column 2 gives c = 1 and returns the whole second column. A failing
                // column is retried as a row number. With column 0, or with the column omitted,
                // both attempts throw, which gives #REF!.
                result = handleCol(array, c);
            } catch (Exception e) {
                if (r >= 0)
                    throw new FunctionException(CVErr.REF);
                try {
                    result = handleRow(array, c);
                } catch (Exception ex) {
                    throw new FunctionException(CVErr.REF);
                }
            }
        }

        return result;
    }

    /**
     * Copies one row into a 1xN array. An out-of-range row throws a RuntimeException, which
     * callers catch to try the other orientation.
     */
    private static Object[][] handleRow(Object[][] array, int row) {
        if (row < 0 || row >= array.length)
            throw new RuntimeException();
        int[] dims = new int[2];
        dims[0] = 1;
        dims[1] = array[0].length;
        Object[][] result = (Object[][]) Array.newInstance(Object.class, dims);
        for (int i = 0; i < array[0].length; i++) {
            result[0][i] = array[row][i];
        }
        return result;
    }

    /**
     * Copies one column into an Nx1 array, signalling an out-of-range column the same way as
     * handleRow.
     */
    private static Object[][] handleCol(Object[][] array, int col) {
        if (col < 0 || col >= array[0].length)
            throw new RuntimeException();
        int[] dims = new int[2];
        dims[0] = array.length;
        dims[1] = 1;
        Object[][] result = (Object[][]) Array.newInstance(Object.class, dims);
        for (int i = 0; i < array.length; i++) {
            result[i][0] = array[i][col];
        }
        return result;
    }

    /**
     * Same selection for a double array, but stricter. Any negative position, including an omitted
     * -1, gives #VALUE!, and an index past the array's size gives #REF!. There is no retry between
     * row and column.
     */
    public static double[][] indexByDblArray(double[][] array, int row, int col)
            throws
            FunctionException {
        if (row - 1 < -1 || col - 1 < -1)
            throw new FunctionException(CVErr.VALUE);

        double[][] result = null;
        int r = row - 1;
        int c = col - 1;

        if (array.length > r && array[0].length > c) {
            if (r >= 0 && c >= 0) {
                int[] dims = new int[2];
                dims[0] = 1;
                dims[1] = 1;
                result = (double[][]) Array.newInstance(double.class, dims);
                result[0][0] = array[r][c];
            } else if (r >= 0) {
                int[] dims = new int[2];
                dims[0] = 1;
                dims[1] = array[0].length;
                result = (double[][]) Array.newInstance(double.class, dims);
                for (int i = 0; i < array[0].length; i++) {
                    result[0][i] = array[r][i];
                }
            } else {
                // Reached when r is -1, i.e. row 0; column c is copied for every row.
                int[] dims = new int[2];
                dims[0] = array.length;
                dims[1] = 1;
                result = (double[][]) Array.newInstance(double.class, dims);
                for (int i = 0; i < array.length; i++) {
                    result[i][0] = array[i][c];
                }
            }
        } else {
            throw new FunctionException(CVErr.REF);
        }

        return result;
    }

    /**
     * Narrows a 3D reference to one cell, one row or one column across the same sheets. The result
     * carries the book's internal XTI index for that sheet span.
     */
    public static CVRange indexByArea3d(ABook book, CVRange3D _3dRef, int row, int col)
            throws
            FunctionException {
        int r, c;

        // Both the omitted marker -1 and row 0 give an offset of -1, which means the whole
        // dimension. The same holds for the column below.
        if (row == -1)
            r = -1;
        else
            r = row - 1;

        if (col == -1)
            c = -1;
        else
            c = col - 1;

        // Only offsets past the end are rejected. For example, a range of rows 5..9 with row 6
        // gives offset 5 against a row count of 5, which is #REF!.
        if (r >= _3dRef.getRowCount() || c >= _3dRef.getColCount())
            throw new FunctionException(CVErr.REF);

        CVRange range = null;
        int internalXti = book.m_xtiMgr.getIndexOfInternal(_3dRef.getFirstSheetIndex(), _3dRef.getLastSheetIndex());

        // For a range of rows 5..9 and columns 2..4, row 2 with column 3 gives the single cell at
        // row 6, column 4 on every sheet in the span.
        if (r >= 0 && c >= 0) {
            range = new CVRange3D(_3dRef.getFirstSheetIndex(),
                    true,
                    _3dRef.getRow1() + r,
                    true,
                    _3dRef.getCol1() + c,

                    _3dRef.getLastSheetIndex(),
                    true,
                    _3dRef.getRow1() + r,
                    true,
                    _3dRef.getCol1() + c
                    );
        } else if (r >= 0) {
            range = new CVRange3D(_3dRef.getFirstSheetIndex(),
                    true,
                    _3dRef.getRow1() + r,
                    true,
                    _3dRef.getCol1(),
                    _3dRef.getLastSheetIndex(),
                    true,
                    _3dRef.getRow1() + r,
                    true,
                    _3dRef.getCol2()
                    );
        } else {
            // When no column is given, the whole reference is returned. Otherwise the result is
            // the one column at col1 + c, spanning all rows.
            range = new CVRange3D(_3dRef.getFirstSheetIndex(),
                    true,
                    _3dRef.getRow1(),
                    true,
                    _3dRef.getCol1() + (c < 0 ? 0 : c),
                    _3dRef.getLastSheetIndex(),
                    true,
                    _3dRef.getRow2(),
                    true,
                    c < 0 ? _3dRef.getCol2() : _3dRef.getCol1() + c
                    );
        }
        ((CVRange3D) range).setXtiIndex(internalXti);
        return range;
    }

    /**
     * Same narrowing for a single-sheet range. The new CVRange is built from offsets relative to
     * row1 and col1.
     */
    public static CVRange indexByRange(ABook book, CVRange range, int row, int col)
            throws
            FunctionException {
        int r, c;
        CVRange result = null;

        if (row == -1)
            r = -1;
        else
            r = row - 1;
        if (col == -1)
            c = -1;
        else
            c = col - 1;

        // A position is range-checked here only when the other position is also given.
        // Single-dimension lookups are checked in handleRow and handleCol instead.
        if ((c >= 0 && r >= range.getRowCount()) || (r >= 0 && c >= range.getColCount()))
            throw new FunctionException(CVErr.REF);

        if (r >= 0 && c >= 0) {

            result = new CVRange(true,
                    range.getRow1() + r,
                    true,
                    range.getCol1() + c,
                    true,
                    range.getRow1() + r,
                    true,
                    range.getCol1() + c
                    );
        } else if (r >= 0) {
            try {
                // As with arrays, a row number past the last row is retried as a column number. On
                // a one-row, five-column range, row 3 with no column gives r = 2, handleRow fails,
                // and the third column is returned.
                result = handleRow(range, r);
            } catch (Exception e) {
                if (c >= 0)
                    throw new FunctionException(CVErr.REF);
                try {
                    result = handleCol(range, r);
                } catch (Exception ex) {
                    throw new FunctionException(CVErr.REF);
                }
            }
        } else {
            try {
                // Here an omitted column is -1, not -2 as on the array path. Row 0 with column 0
                // or an omitted column makes both attempts throw, which gives #REF!.
                result = handleCol(range, c);
            } catch (Exception e) {
                if (r >= 0)
                    throw new FunctionException(CVErr.REF);
                try {
                    result = handleRow(range, c);
                } catch (Exception ex) {
                    throw new FunctionException(CVErr.REF);
                }
            }
        }
        return result;
    }

    /**
     * Builds a range covering the full width from col1 to col2 at one row offset. An out-of-range
     * offset throws for the caller's fallback.
     */
    private static CVRange handleRow(CVRange range, int row) {
        int rowCount = range.getRowCount();
        if (row < 0 || row >= rowCount)
            throw new RuntimeException();
        return new CVRange(true,
                range.getRow1() + row,
                true,
                range.getCol1(),
                true,
                range.getRow1() + row,
                true,
                range.getCol2()
                );
    }

    /**
     * Builds a range covering the full height from row1 to row2 at one column offset, signalling
     * out-of-range offsets the same way.
     */
    private static CVRange handleCol(CVRange range, int col) {
        int colCount = range.getColCount();
        if (col < 0 || col >= colCount)
            throw new RuntimeException();
        return new CVRange(
                true,
                range.getRow1(),
                true,
                range.getCol1() + col,
                true,
                range.getRow2(),
                true,
                range.getCol1() + col
                );
    }

    /**
     * Selects one area of a multi-area reference by its area number and indexes into it with
     * indexByRange.
     */
    public static CVRange indexByRegion(ABook book, CVRegion region, int row, int col,
                                        int area_num)
            throws
            FunctionException {

        CVRange range = null;

        // An explicit area number of 0 gives #VALUE!, checked before the 1-based conversion.
        if (area_num == 0)
            throw new FunctionException(CVErr.VALUE);

        if (area_num == -1) {
            // area_num is omitted or could not be read
            area_num = 0;
        } else {
            // Given area numbers are 1-based, so 2 selects area index 1.
            area_num -= 1;
        }

        // For example, area 3 on a two-area region gives index 2 and #REF!. The -99 produced for a
        // user's -1 is rejected here as well.
        if (area_num < 0 || region.getRefCount() <= area_num)
            throw new FunctionException(CVErr.REF);

        range = region.getRef(area_num);
        range = indexByRange(book, range, row, col);
        return range;
    }
}
