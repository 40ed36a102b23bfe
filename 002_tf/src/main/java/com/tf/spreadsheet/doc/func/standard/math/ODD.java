/*
 * Evaluates ODD. get converts the single argument to a double, and odd rounds it away from zero to
 * the nearest odd integer. Non-finite results are reported as #NUM, and other failures are logged
 * as #VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class ODD extends Function {
	private static final int paramClasses[] = new int[] { 1 };
	
	public ODD() {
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
			double result = odd(number);
			return new Double(result);
		}
		catch (FunctionException e) {
			return new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new CVErr(CVErr.VALUE);
		}
	}
	
    public static final double odd(double number) throws FunctionException{
        double result = 0;
		
		double rUp = Math.ceil(number);
		double rDown = Math.floor(number);
		// Non-negative values round up with ceil and negative values round down with floor; an
		// even result then moves one step further from zero. So 1.5 becomes 2 then 3, 0 becomes 1,
		// and -1.5 becomes -2 then -3, while 3 and -3 stay as they are.
		if(number >= 0){
			if((rUp%2) == 0){
				result = rUp + 1;
			}
			else{
				result = rUp;
			}
		}
		else{
			if((rDown%2) == 0){
				result =  rDown - 1;
			}
			else{
				result = rDown;
			}
		}
		// An infinite or NaN input still gives a non-finite result at this point, because its
		// remainder is NaN and never equals 0.
		if (Double.isInfinite(result) || Double.isNaN(result)) {
			throw new FunctionException(CVErr.NUM);
		}
		return result;
    }
}
