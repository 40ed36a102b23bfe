/*
 * Converts an angle in radians to degrees for formula evaluation. get reads p[0] through the
 * book's DoubleParamConverter and passes it to the static degrees helper. That helper multiplies
 * by the number of degrees in one radian and rejects non-finite products. Errors from the
 * converter or the helper return as a CVErr of their type, and any other failure is logged and
 * becomes #VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class DEGREES extends Function {

    /*
    | static variables
    |*/
    private static final double sm_dOneRadian = 57.2957795130823;

    /*
    | parameter class array
    |*/
    private static final int[] paramClasses = new int[] { 1 };

    /*
    | constructor
    |*/
    public DEGREES() {
        this.setparamDefIndex((byte) 0);
        this.setParamTypeIndex((byte) 1);
    }
    /*
    | get parameter classes
    |*/
    public int[] getParamClasses() { return paramClasses; }

    /*
    | get return class
    |*/
    public int getReturnClass() { return 1; }
    
    protected final Object get(ABook book, Object[] p, int maxRow, int maxCol, int eR, int eC,
    	int sT, byte rOption, boolean bLeftDepend) {

    	Object ret;
        try {
        	DoubleParamConverter doubleConverter = getDoubleParamConverter(book);
        	doubleConverter.init(maxRow, maxCol, eR);
        	double fp0 = doubleConverter.getDoubleValue(p[0]);
            ret = new Double(degrees(fp0));
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        	ret = new CVErr(CVErr.VALUE);
        }
        
        return ret;
    }
    
    /* single input, single output function */
    public static synchronized double degrees(double dRadianValue) throws FunctionException {
        // The constant is the number of degrees in one radian, 180 / π. For example, π radians
        // gives about 180 and 1 radian gives about 57.296.
        double dRet = sm_dOneRadian * dRadianValue;
        // Very large inputs can overflow the product, and NaN input propagates into it. Either
        // case is reported as #NUM.
        if (Double.isInfinite(dRet) || Double.isNaN(dRet)) {
            throw new FunctionException(CVErr.NUM);
        }
        return dRet;
    }
}
