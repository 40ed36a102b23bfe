/*
 * Implements ROWS, which counts the rows of its single argument. get passes the argument to rows()
 * and wraps the count in a Double. rows() accepts a range, a two-dimensional array or a single
 * number, and reports anything else as an error, which get returns as a CVErr.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * 
 ROWS 
 1.. 특정 reference의 행의 개수를 반환한다. 
 2.. Parameter Number : 1 
 3.. name ::=  ROWS( reference ) 
 4.. Parameter 
 4..1.. reference 	::   reference 
 5.. Return value 
 5..1.. 	Double 
 6.. return value의 의미(meaning of return value) 
 reference 내에서 행의 개수를 반환한다. 
 */
public class ROWS extends Function {
    private static final int[] paramClasses = {
        3
    };

    public ROWS() {
        super();
        setparamDefIndex((byte) 25);
        setParamTypeIndex((byte) 26);
    }

    //--------------------------------------------------------------
    // implementation of functor interface
    //--------------------------------------------------------------
    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return 1;
    }
    
    /**
     * Referring to the formula's own cell is ignored, because only the shape of the reference is
     * read.
     */
    final public boolean mustIgnoreSelfRef() {
        return true;
    }
    
    public boolean isArrayOperator() {
        return true;
    }
    
    public boolean isArrayOperand() {
        return false;
    }
    public boolean isReferenceValuable()  {
        return false;
    }
    public boolean isPositionCalculatable() {
        return true;
    }

    protected final Object get(ABook book, Object[] params, int sheet, int pcol, int prow, int ccol, int crow, byte startIndex, boolean fShared) {

        try {
            // The argument is taken without a length check; an empty params array throws and the
            // outer catch returns #VALUE!.
            Object param = params[0];
            
            double rows = rows(param);

            return new Double(rows);

        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    public static int rows(Object param) throws FunctionException {
        if (param == null) {
            // A null argument is #VALUE!.
            throw new FunctionException(CVErr.VALUE);
        }

        if (param instanceof IErr) {
            // An error argument is rethrown so that get returns the same error type.
            throw new FunctionException(((IErr) param).getValue());
        }
        
        int rows = 1;
        if (param instanceof CVRange) {
        	CVRange range = (CVRange)param;
        	rows = range.getRowCount();
        } 
        else if (param instanceof Object[][]) { 
        	// For an array the outer length is the row count, so {1,2;3,4} gives 2.
        	rows = ((Object[][])param).length;
        } else if (param instanceof Double) {
        	// A single number counts as one row.
        	rows = 1;
        }else{
        	// Any other type, such as text, has no row count and is #VALUE!.
        	throw new FunctionException(CVErr.VALUE);
        }
        return rows;
    }

}
