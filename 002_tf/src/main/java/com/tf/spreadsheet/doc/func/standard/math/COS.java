/*
 * Computes the cosine of one numeric argument in radians. get sets up the book's
 * DoubleParamConverter with the bounds and row, reads p[0] and passes it to the public static cos
 * helper. That helper is synchronized on the class and can be called on its own. Conversion errors
 * and errors raised by cos both come back as a CVErr of their own type. Any other Throwable is
 * logged under CALC and becomes #VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class COS extends Function {
    /** parameter class array
    |*/
    private static final int[] paramClasses = new int[] { 1 };

    /*
    | constructor
    |*/
    public COS() {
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
        	
            // The helper result is wrapped as a Double, so a successful call always returns a
            // boxed number rather than a primitive.
            ret = new Double(cos(fp0));
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        	ret = new CVErr(CVErr.VALUE);
        }
        
        return ret;
    }

/*============================================================================
|  function Method
+===========================================================================*/
/*
| cos functionator.
|-----------------------------------------------------------------*/
    public static synchronized double cos(double v) throws FunctionException {
        double r;

        // For finite input Math.cos stays within [-1, 1]. For example, 0 gives 1 and π gives -1.
        r = Math.cos(v);
        // A result matching this test is raised as #NUM through FunctionException, which get
        // converts into a CVErr.
        if (Double.isInfinite(r) || Double.isInfinite(r)) {
            throw new FunctionException(CVErr.NUM);
        }
        return r;
    }
}
