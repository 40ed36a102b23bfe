/*
 * Computes the sample standard deviation of one database column. get validates the argument count,
 * reads database, field and criteria from params 0, 1 and 2, and boxes the double from dstdev.
 * dstdev builds the data table and the criteria table over one shared CVFormulaCalculator. It then
 * delegates to DBTable.DSTDEV by column name or number. Function errors keep their error type; any
 * other throwable is traced under the CALC log category and becomes a VALUE error.
 */
package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaCalculator;
import com.tf.spreadsheet.doc.func.FunctionException;

public class DSTDEV extends DFunction {
	public DSTDEV() {
		missArgPolicy = 1;
		setparamDefIndex((byte) 77);
		setParamTypeIndex((byte) 28);
	}
	
	protected final Object get(ABook book, Object[] params, int sheetIndex, int fromRow, int toRow,
			int fromCol, int toCol, byte paramCount, boolean isVolatile) {		
		final Object RESULT;
		
		try {
			// Check param number
			checkParams(params);

			CVRange database = getRange(params[0]);
			Object field = getField(book, sheetIndex, params[1]);
			CVRange criteria = getRange(params[2]);
			
			RESULT = new Double(dstdev(book, sheetIndex, database, field, criteria));
		} catch (FunctionException e) {
			return new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new CVErr(CVErr.VALUE);
		}
        
		return RESULT;
	}
	
    /**
     * Sample standard deviation of the given field over the database rows matching the criteria.
     * Returns -1 when the field is neither a name nor a column number.
     */
    public static final double dstdev(ABook book, int sheetIndex, 
    		CVRange database, Object field, CVRange criteria) throws FunctionException {
        CVFormulaCalculator calculator = new CVFormulaCalculator(book);
    	// A 3D range is read from its first sheet index; a plain range is read from the sheet the
    	// formula is evaluated on.
    	DBTable dbTable = new DBTable(book, database instanceof CVRange3D ? ((CVRange3D)database).getFirstSheetIndex() : sheetIndex, 
    			database, calculator);
    	DBTable criteriaTable = new DBTable(book, criteria instanceof CVRange3D ? ((CVRange3D)criteria).getFirstSheetIndex() : sheetIndex, 
    			criteria, calculator, true);

        return field instanceof String ? dbTable.DSTDEV((String)field, criteriaTable)
        	: field instanceof Number ? dbTable.DSTDEV(intValue((Number)field), criteriaTable) : -1;
    }
}
