/*
 * Rounds one numeric argument away from zero to an even integer. get converts p[0] through the
 * book's DoubleParamConverter and calls the static even helper. That helper rounds the magnitude
 * up, bumps odd results by one and restores the sign. An infinite or NaN outcome becomes #NUM.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class EVEN extends Function {
    private static final int[] paramClasses = new int[] {1};
    public EVEN() {
        this.setparamDefIndex((byte) 0);
        this.setParamTypeIndex((byte) 1);
    }
    public int[] getParamClasses() { return paramClasses; }
    public int getReturnClass() { return 1; }
    
    protected final Object get(ABook book, Object[] p, int maxRow, int maxCol, int eR, int eC,
    	int sT, byte rOption, boolean bLeftDepend) {

    	Object ret;
        try {
        	DoubleParamConverter doubleConverter = getDoubleParamConverter(book);
        	doubleConverter.init(maxRow, maxCol, eR);
        	double fp0 = doubleConverter.getDoubleValue(p[0]);
            ret = new Double(even(fp0));
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        	ret = new CVErr(CVErr.VALUE);
        }

        return ret;
    }
    
    public static final synchronized double even(double doubleParam) throws FunctionException{
        // rounds away from zero to the nearest even integer
        double retDouble = doubleParam;
        boolean isNegativeNum = false;
        // Working on the magnitude lets Math.ceil round away from zero for negative inputs too.
        // Without it, -1.2 would round toward zero to -1.
        if ( retDouble < 0 )
        {
            isNegativeNum = true;
            retDouble *= -1.0f;
        }
        retDouble = Math.ceil(retDouble);
         
        // IEEEremainder is 0 only for multiples of 2, and an odd value gives ±1. For 2.5, ceil
        // gives 3, the remainder is -1 and 3 becomes 4. For 2, the remainder is 0 and 2 stays.
        if ( Math.IEEEremainder(retDouble, 2) != 0 )	// even check (if retDouble == 2*N+1 ?)
        {
            retDouble += 1.0f;
        }

        // The sign is restored last, so -1.2 becomes 1.2, then 2, then -2. An input of 0 stays 0.
        if( isNegativeNum ) retDouble *= -1.0f;
        
        if (Double.isInfinite(retDouble) || Double.isNaN(retDouble)) {
            throw new FunctionException(CVErr.NUM);
        }
        return retDouble;
    }
}
