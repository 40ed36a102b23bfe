/*
 * Evaluates INT for one argument. get converts it to a double with the book's converter, inta
 * rounds it down, and the result is boxed as a Double; a FunctionException maps to its CVErr and
 * other failures are logged as #VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class INT extends Function {
	private static final int paramClasses[] = new int[] { 1 };
	
	public INT() {
		setparamDefIndex((byte) 0);
		setParamTypeIndex((byte) 1);
	}
	
    public int[] getParamClasses() {
        return paramClasses;
    }
    
    public int getReturnClass() {
        return 1;
    }
    
	protected final Object get(ABook book, Object[] arg, int nSheet, int refRow, int refCol, 
						int flag , int nSheetIndex, byte param, boolean noErr) {
        
		try {            
            DoubleParamConverter cv = this.getDoubleParamConverter(book);
			cv.init(nSheet,refRow,refCol);
			double number = cv.getDoubleValue(arg[0]);
			double result = inta(number);
			return new Double(result);
		}
		catch (FunctionException e) {
			return new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new CVErr(CVErr.VALUE);
		}
	}
	
    /**
     * Rounds toward negative infinity, not toward zero, so 2.7 gives 2.0 while -2.5 gives -3.0.
     * NaN and infinities pass through Math.floor unchanged, and no #NUM check is applied here.
     */
    public static synchronized double inta(double number) throws FunctionException {
    	return Math.floor(number);
    }
}
