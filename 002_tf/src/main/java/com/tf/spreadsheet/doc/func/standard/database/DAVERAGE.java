/*
 * Evaluates DAVERAGE over a database range, a field and a criteria range. get validates the raw
 * arguments with the shared DFunction helpers. It then reduces the database and criteria to single
 * ranges and the field to a name or number, and hands them to daverage. daverage wraps both ranges
 * in DBTable objects and asks the data table for its DAVERAGE result against the criteria table. A
 * FunctionException becomes the matching error value; any other failure is logged and reported as
 * a value error.
 */
package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaCalculator;
import com.tf.spreadsheet.doc.func.FunctionException;

public class DAVERAGE extends DFunction {

    /**
     * Constructor
     */
    public DAVERAGE() {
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
            // checkParams runs before the ranges are resolved, so a database or criteria reference
            // spanning several sheets is reported as a reference error rather than reaching
            // getRange.
            checkParams(p);
            
            CVRange range = getRange(p[0]);
            Object field = getField(book, sheet, p[1]);
            CVRange range_criteria = getRange(p[2]);
            
            ret = new Double(daverage(book, sheet, range, field, range_criteria));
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
    public static final double daverage(ABook book, int sheetIndex,
            CVRange range, Object field, CVRange criteria) throws FunctionException {

        CVFormulaCalculator cvCalc = new CVFormulaCalculator(book);

        // Both tables share one calculator. Each is read from the first sheet of a 3D reference,
        // which checkParams has limited to one sheet, or otherwise from the caller's sheet.
        DBTable dbTable = new DBTable(book, 
                range instanceof CVRange3D ? ((CVRange3D)range).getFirstSheetIndex() : sheetIndex,
                range, cvCalc);
        DBTable criteriaTable = new DBTable(book, criteria instanceof CVRange3D ? ((CVRange3D)criteria).getFirstSheetIndex() : sheetIndex, 
                criteria, cvCalc, true);

        double daverage_result;
        
        if (field instanceof String) {
            daverage_result = dbTable.DAVERAGE((String) field, criteriaTable);
        } else if (field instanceof Number) {
            daverage_result = dbTable.DAVERAGE(intValue((Number) field), criteriaTable);
        } else {
            // A null field, which getField returns for a null argument, also ends here as a value
            // error.
            throw new FunctionException(CVErr.VALUE);
        }

        return daverage_result;
    }
}
