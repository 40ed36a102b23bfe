/*
 * Evaluates DCOUNTA, following the same path as DCOUNT but calling DBTable's DCOUNTA. get
 * validates the arguments, reduces database and criteria to single ranges and resolves the field.
 * dcounta then builds a data table and a criteria table on one shared calculator and dispatches on
 * the field's type. An omitted field is accepted and treated as 0; a null field selects the
 * overload that takes only the criteria. Errors become error values, and unexpected failures are
 * logged as a value error.
 */
package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaCalculator;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.FunctionException;

public class DCOUNTA extends DFunction {

    /**
     * Constructor
     */
    public DCOUNTA() {
        missArgPolicy = 1;
        
        setparamDefIndex((byte) 77);
        setParamTypeIndex((byte) 28);
    }
    
    /**
     * The field at index 1 is reported as omitted so get can recognise it as a MissArg; the
     * database and criteria indexes fall back to zero.
     */
    public Object getMissArg(int index) {
        if (index == 1) {
            return MISS_ARG_AS_OMITTED;
        }
        return MISS_ARG_AS_ZERO;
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
            checkParams(p);
            
            CVRange range = getRange(p[0]);
            // Substituting 0 for an omitted field is needed because getField rejects a MissArg
            // with a value error.
            Object field = getField(book, sheet, p[1] instanceof MissArg ? new Double(0) : p[1]);
            CVRange range_criteria = getRange(p[2]);
            
            ret = new Double(dcounta(book, sheet, range, field, range_criteria));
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
    public static final double dcounta(ABook book, int sheetIndex,
            CVRange range, Object field, CVRange criteria) throws FunctionException {
        
        CVFormulaCalculator cvCalc = new CVFormulaCalculator(book);
        
        // Each table takes the first sheet of a 3D reference, which checkParams has restricted to
        // a single sheet, or else the sheet of the calling cell.
        DBTable dbTable = new DBTable(book, 
                range instanceof CVRange3D ? ((CVRange3D)range).getFirstSheetIndex() : sheetIndex,
                range, cvCalc);
        DBTable criteriaTable = new DBTable(book, criteria instanceof CVRange3D ? ((CVRange3D)criteria).getFirstSheetIndex() : sheetIndex, 
                criteria, cvCalc, true);

        double result;
        
        if (field instanceof String) {
            result = dbTable.DCOUNTA((String) field, criteriaTable);
        } else if (field instanceof Number) {
            result = dbTable.DCOUNTA(intValue((Number) field), criteriaTable);
        } else if (field == null) {
            // This overload is reached only when the field argument was null; a field of any other
            // type falls through to the value error.
            result = dbTable.DCOUNTA(criteriaTable);
        } else {
            throw new FunctionException(CVErr.VALUE);
        }

        return result;
    }
}
