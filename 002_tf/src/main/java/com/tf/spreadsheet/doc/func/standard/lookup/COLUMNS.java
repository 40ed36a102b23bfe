/*
 * Counts the columns in the argument. A range gives col2 minus col1 plus one, and a
 * two-dimensional array gives the length of its first row. A single number gives 1, and text,
 * booleans or other values give CVErr.VALUE. An incoming error is rethrown as a FunctionException
 * so the catch below turns it into a CVErr of the same type.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class COLUMNS extends Function {
    
    public COLUMNS() { 
        setparamDefIndex((byte)25);
        setParamTypeIndex((byte)26);
    }
    
    private static final int[] paramClasses = {3};

    public int[] getParamClasses(){ return paramClasses; }
    
    public int getReturnClass(){ return 1;}
    
    
    final public boolean mustIgnoreSelfRef() {
        return true;
    }
    public boolean isArrayOperator() { return true; }
    
    public boolean isArrayOperand() { return false; }
    
    public boolean isReferenceValuable() { return false; }
    
    public boolean isPositionCalculatable(){
        return true;
    }
    
    
    
    protected final Object get(ABook book, Object[] vals, int row, int col,
    		int c1, int c2, int r, byte byspi, boolean vaf) {
        Object result;
        
        try{
            Object param = vals[0];
            if (param instanceof IErr) {
                // Thrown rather than returned, so both errors from the argument and errors from
                // conversion go through the single FunctionException handler.
                throw new FunctionException(((IErr)param).getValue());
            }
            else if (param instanceof CVRange) {
                CVRange cvRange = (CVRange)param;
                // Example: a range spanning columns 2 to 5 gives 4.
                result = new Double(cvRange.getCol2() - cvRange.getCol1() + 1);
            }
            else if(param instanceof Object[][]) {
                Object[][] array = (Object[][])param;
                // Only the first row is measured, so an array with no rows throws here and ends as
                // a VALUE error in the generic handler.
                result = new Double(array[0].length);
            }
            else if (param instanceof Number) {
                result = new Double(1);
            }
            else {
                result = new CVErr(CVErr.VALUE);
            }
        }
        catch (FunctionException e) { 
	        result = new CVErr( e.getErrorType() );
	    }
        catch (Throwable e) {
        	TFLog.trace(TFLog.Category.CALC, e.getMessage() , e);
            result = new CVErr(CVErr.VALUE);
        }
        
        return result;
    }

}
