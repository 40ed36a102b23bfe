/*
 * Evaluates RADIANS. get converts the one argument to a double, and radian multiplies it by the
 * fixed factor sm_dOneAngle, turning an infinite or NaN product into #NUM. A FunctionException
 * becomes its CVErr, and other failures are logged as #VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class RADIANS extends Function {
	private static final int paramClasses[] = new int[] { 1 };
	
	/**
	 * This is the factor applied per degree. 180 times it gives 3.141592653589794, and 90 times it
	 * gives 1.570796326794897.
	 */
	private static final double sm_dOneAngle = 0.0174532925199433;
	
    public RADIANS() {
		setparamDefIndex((byte) 0);
		setParamTypeIndex((byte) 1);
	}
	
    public int[] getParamClasses() {
        return paramClasses;
    }
    
    public int getReturnClass() {
        return 1;
    }
    
    protected final Object get(ABook book,  Object[] arg, int nSheet, int refRow, int refCol, 
                        int flag , int nSheetIndex, byte param, boolean noErr) {
        
        try {            
            DoubleParamConverter cv = this.getDoubleParamConverter(book);
			cv.init(nSheet, refRow, refCol);
            double dDegree = cv.getDoubleValue(arg[0]);
            double dRadian = radian(dDegree);
            return new Double(dRadian);
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * A very large degree value can overflow to infinity when multiplied, and that is reported as
     * #NUM. A NaN input is reported as #NUM too.
     */
    public static synchronized final double radian(double degree) throws FunctionException{
        double result = degree*sm_dOneAngle;        
		if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException(CVErr.NUM);
        }
        return result;
    }
}
