/*
 * Evaluates DMIN. get validates the arguments through the DFunction helpers, resolves the database
 * and criteria to single ranges and the field to a name or number, then calls dmin. dmin builds a
 * data table and a criteria table on one shared calculator and returns the data table's DMIN for
 * the field, choosing the overload by whether the field is a String or a Number. A
 * FunctionException becomes its error value; other failures are logged as a value error.
 */
package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaCalculator;
import com.tf.spreadsheet.doc.func.FunctionException;

public class DMIN extends DFunction {

    /**
     * Constructor
     */
    public DMIN() {
        missArgPolicy = 1;
        
        setparamDefIndex((byte) 77);
        setParamTypeIndex((byte) 28);
    }
    
    /**
     * Get result.
     * @param p parameter list.
     * @return result. 
     */
    protected final Object get(ABook book, Object p[], int sheet,
            int row, int col, int storingRow, int storingCol, byte storingType, boolean isOneCell) {
        Object ret;
        
        try {
            // Running checkParams first means a multi-sheet database or criteria reference gives a
            // reference error, and a criteria argument that is not a range gives its own error
            // code or a value error.
            checkParams(p);
            
            CVRange range = getRange(p[0]);
            Object field = getField(book, sheet, p[1]);
            CVRange range_criteria = getRange(p[2]);
            
            ret = new Double(dmin(book, sheet, range, field, range_criteria));
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            ret = new CVErr(CVErr.VALUE);
        } 
        
        return ret;
    }

    /**
     * 
     * @param book
     * @param sheetIndex sheet index of the current cell
     * @param range database range.
     * @param field field name or field index
     * @param criteria database criteria range
     * @return the result.
     * @throws FunctionException
     */
    public static final double dmin(ABook book, int sheetIndex,
            CVRange range, Object field, CVRange criteria) throws FunctionException {
        
        CVFormulaCalculator cvCalc = new CVFormulaCalculator(book);
        
        // Each table is built from the first sheet of a 3D reference, already restricted by
        // checkParams to one sheet, or else from the sheet of the calling cell.
        DBTable dynT = new DBTable(book, 
                range instanceof CVRange3D ? ((CVRange3D)range).getFirstSheetIndex() : sheetIndex,
                range, cvCalc);
        DBTable dynCriteria = new DBTable(book, criteria instanceof CVRange3D ? ((CVRange3D)criteria).getFirstSheetIndex() : sheetIndex, 
                criteria, cvCalc, true);

        double result = -1;
        if (field instanceof String) {
            result = dynT.DMIN((String) field, dynCriteria);
        } else if (field instanceof Number) {
            // A Number field, for example 1.0 taken from a logical TRUE cell, is turned into a
            // column index with intValue.
            result = dynT.DMIN(intValue((Number) field), dynCriteria);
        }
        return result;
    }
}
