/*
 * Performs a horizontal table lookup. get normalizes the formula arguments and passes them to one
 * of two static hlookup overloads, chosen by whether the table became a DerefArray or a plain
 * Object[][]. Both overloads search only the table's first row through MATCH, using the
 * sorted-approximate search or the exact one. They then turn the 1-based column found into an
 * index and read that column in the requested row. Inside get, a FunctionException keeps its error
 * type, and any other throwable is logged and reported as #VALUE!.
 */
package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.DerefVector;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.lang.reflect.Array;

public class HLOOKUP extends Function {

    public HLOOKUP() {
        super.missArgPolicy = 1;
        setparamDefIndex((byte) 58);
        setParamTypeIndex((byte) 23);
    }

    /**
     * A missing argument 2 (row index) counts as omitted and a missing argument 3 (range flag)
     * counts as FALSE. Any other missing argument becomes #N/A.
     */
    public Object getMissArg(int index) {
        switch (index) {
            case 2:
                return Function.MISS_ARG_AS_OMITTED;
            case 3:
                return Function.MISS_ARG_AS_FALSE;
            default:
                return Function.MISS_ARG_AS_N_A_ERR;
        }
    }

    private final static int[] paramClasses = {1, 3, 3, 1};

    /**
     * Per-argument class codes; they differ from paramClasses only in the third entry.
     */
    private final static int[] realParamClasses = {1, 3, 1, 1};

    @Override
    public int[] getParamClasses() {
        return HLOOKUP.paramClasses;
    }

    public int[] getRealParamClasses() {
        return HLOOKUP.realParamClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    @Override
    public boolean isPositionCalculatable() {
        return true;
    }

    @Override
    protected final Object get(ABook book, Object[] args, int sheetIndex,
                               int row, int col, int refType1, int refType2, byte mod, boolean oldF) {
        try {
            // lookup_value
            Object lookup_value = args[0];
            // Null and missing lookup values become the empty string, and strings are trimmed, so
            // "  abc " is looked up as "abc". Booleans and numbers pass unchanged.
            if (lookup_value == null) {
                lookup_value = "";
            } else if (lookup_value instanceof Boolean || lookup_value instanceof Double) {
                // Don't need to do anything
            } else if (lookup_value instanceof String) {
                lookup_value = ((String) lookup_value).trim();
            } else if (lookup_value instanceof MissArg) {
                lookup_value = "";
            } else {
                // Any other object must be an IErr and becomes the result. A non-error object
                // fails this cast and reaches the Throwable handler, which gives #VALUE!.
                return (IErr) lookup_value; // Not supported class or error
            }

            // table_array
            Object table_array = args[1];
            if (table_array instanceof Object[][]) {
                // Do Nothing
            }
            else if (table_array instanceof CVRange) {
                if (table_array instanceof IErr) {
                    return new CVErr(CVErr.REF);
                }
                try {
                    // The range is read into cell values here; any exception while reading gives
                    // #N/A.
                    table_array = CVFormulaOperation.dereference(book, sheetIndex, (CVRange) table_array);
                } catch (Exception exc) {
                    return new CVErr(CVErr.NA);
                }
            }
            else if (table_array instanceof Boolean ||
                    table_array instanceof Double ||
                    table_array instanceof String) {
                // A scalar table becomes a 1x1 array, so the search compares against that one
                // value.
                Object[][]sh = new Object[1][1];
                sh[0][0] = table_array;
                table_array = sh;
            }
            else if (table_array instanceof MissArg) {
                // A missing table becomes one row with no columns.
                Object[][]sh = new Object[1][0];
                table_array = sh;
            }
            else if (table_array instanceof IErr) {
                return (IErr) table_array;
            }
            else {
                table_array = null;
            }

            // row_index
            int row_index;
            Object row_indexObj = args[2];
            // Regions are rejected with #REF! before the CVRange test. A range is accepted only if
            // it is a single cell; that cell is read at the current row and column and converted
            // to a number using the book's 1904 date setting.
            if( row_indexObj instanceof CVRegion ) {
                return new CVErr( CVErr.REF );
            }
            else if( row_indexObj instanceof CVRange ) {
                if( !((CVRange)row_indexObj).isSingleCell() )
                    return new CVErr( CVErr.REF );
                Object val = CVFormulaOperation.dereference(book, sheetIndex, row_indexObj, row, col);
                row_index = intValue( ParamConverter.typeToDouble(book, book.getOptions().is1904Date(), false, val) );
            } else if( row_indexObj instanceof Double ) {
                row_index = intValue((Double) row_indexObj);
            } else if( row_indexObj instanceof MissArg ) {
                // An omitted row index becomes 0, which the check below rejects with #VALUE!.
                row_index = 0;
            } else if( row_indexObj instanceof IErr ) {
                return (IErr)row_indexObj;
            } else {
                // Any other type counts as index 1.
                row_index = 1;
            }

            // The row index is 1-based. Zero or a negative index gives #VALUE!, and an index past
            // the table's row count gives #REF!, e.g. 4 on a three-row table.
            if( row_index <= 0 ) {
                return new CVErr( CVErr.VALUE );
            }

            if (table_array instanceof DerefArray) {
                if (row_index > ((DerefArray) table_array).getFirstCount()) {
                    return new CVErr(CVErr.REF);
                }
            } else {
                if (row_index > ((Object[][]) table_array).length) {
                    return new CVErr(CVErr.REF);
                }
            }

            // range_lookup
            boolean range_lookup;
            // With four arguments, a null or missing flag means exact match. With only three
            // arguments, the approximate search is used.
            if (args.length == 4) {
                if (args[3] == null || args[3] instanceof MissArg) {
                    range_lookup = false;
                } else {
                    range_lookup = ParamConverter.typeToBoolean(true, args[3]);
                }
            } else {
                range_lookup = true;
            }


            // The dereferenced table can be either type, so the matching overload is chosen here.
            if (table_array instanceof DerefArray) {
                return hlookup( book, lookup_value, (DerefArray)table_array, row_index, range_lookup );
            }
            else {

                return hlookup( book, lookup_value, (Object[][])table_array, row_index, range_lookup );
            }
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new CVErr(CVErr.VALUE);
        }
    }

    /**
     * Converts a cell to an int. Empty cells give 0, and numbers are truncated toward zero by the
     * cast (3.9 gives 3, -2.7 gives -2). Logicals give 1 or 0, and any other content throws a
     * #REF! FunctionException.
     */
    public static int getCellValue(ASheet sheet, ICell cell)
            throws
            FunctionException {
        int val = 0;

        if (ASheet.isEmptyCell(cell)) {
            val = 0;
        } else if (cell.isNumericCell()) {
            val = (int) cell.getCellDoubleData();
        } else if (cell.isLogicalCell()) {
            val = cell.getCellLogicalData() ? 1 : 0;
        } else {
            throw new FunctionException(CVErr.REF);
        }
        return val;
    }

    /**
     * Looks up in a plain 2D array. The array needs at least one row, because its first row is
     * read without a check.
     */
    public static final Object hlookup(ABook book, Object lookup_value, Object[][] table_array, int row_index,
                                       boolean range_lookup)
            throws FunctionException {

        // The header row is copied into a one-row array so that MATCH sees only that row.
        Object check_array[][] = (Object[][]) Array.newInstance(Object.class, 1, table_array[0].length);
        for (int i = 0; i < table_array[0].length; i++) {
            check_array[0][i] = table_array[0][i];
        }

        int col_num = 0;
        if (range_lookup == true) {
            // Both MATCH variants give a 1-based column position. For example, a match in the
            // third column gives 3, which is read below as index 2 of the chosen row.
            col_num = MATCH.incrementMatch(book, lookup_value, check_array);
        } else {
            col_num = MATCH.normalMatch(book, lookup_value, check_array);
        }

        int row = row_index - 1;
        Object result = null;
        try {
            // prepareReturn turns an empty-string cell into 0.0. It calls equals on the cell, so a
            // null cell throws and the catch leaves null as the result.
            result = HLOOKUP.prepareReturn(table_array[row][col_num - 1]);
        } catch (Exception e) {
            // No match: result stays null
        }

        return result;
    }

    /**
     * Same lookup for a DerefArray. The vector at index 0 is searched, and col_num is decremented
     * to a 0-based column before row_index - 1 is read.
     */
    public static final Object hlookup(ABook book, Object lookup_value, DerefArray table_array, int row_index,
                                       boolean range_lookup)
            throws FunctionException {

        int col_num = 0;
        DerefVector vec = table_array.getVector(0, true);
        if (range_lookup == true) {
            col_num = MATCH.incrementMatch(book, lookup_value, vec);
        } else {
            col_num = MATCH.normalMatch(book, lookup_value, vec);
        }

        int row = row_index - 1;
        col_num--;
        Object result = null;
        try {
            result = HLOOKUP.prepareReturn(table_array.get(row, col_num));
        } catch (Exception e) {
            // No match: result stays null
        }

        return result;
    }

    /**
     * Maps the empty string to 0.0 and returns any other value unchanged; val must not be null.
     */
    public static Object prepareReturn(Object val) {
        if (val.equals("")) {
            return new Double(0.0);
        } else {
            return val;
        }
    }
}
