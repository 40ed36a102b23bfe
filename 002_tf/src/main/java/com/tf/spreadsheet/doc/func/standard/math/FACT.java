/*
 * Computes the factorial of a spreadsheet argument. get converts the single argument to a double
 * through the book's converter, turns it into an int and passes it to fact, which works through
 * the log-gamma function. A FunctionException becomes a CVErr of the same type, and any other
 * failure is logged and answered with #VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.statistical.GAMMALN;

public class FACT extends Function {
	private static final int paramClasses[] = new int[] { 1 };
	
	public FACT() {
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
			int number = intValue(cv.getDoubleValue(arg[0]));
			double result = fact(number);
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
     * Takes exp of gammaln(number+1) instead of multiplying in a loop, so large inputs cost no
     * more than small ones. A result that overflows to infinity or comes out NaN is reported as
     * #NUM.
     */
    public static final double fact(int number) throws FunctionException{
        try {            
            double result = Math.exp(GAMMALN.gammaln(number+1));
            if (Double.isInfinite(result) || Double.isNaN(result)) {
                throw new FunctionException(CVErr.NUM);
            }
            return result;
        }
        catch (FunctionException e) {
            throw e;
        }
    }
}
