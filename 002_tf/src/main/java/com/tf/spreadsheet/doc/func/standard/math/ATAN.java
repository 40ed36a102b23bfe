/*
 * Computes the arc tangent of one numeric argument. get converts p[0] with the book's
 * DoubleParamConverter and passes it to the public static atan helper, which other code can call
 * directly. That helper is synchronized on the class, and errors it throws as FunctionException
 * come back from get as CVErr values.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class ATAN extends Function {
    private static final int[] paramClasses = new int[] {1};

    public ATAN() {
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
            
            ret = new Double(atan(fp0));
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        	ret = new CVErr(CVErr.VALUE);
        }
        
        return ret;
    }

/*
| atan functionator.
|-----------------------------------------------------------------*/
    public static final synchronized double atan(double v) throws FunctionException {
        double r;

        // Math.atan accepts every finite or infinite double, and its result lies in [-π/2, π/2].
        // For example, 1 gives π/4, and positive infinity gives π/2.
        r = Math.atan(v);
        // Math.atan never returns an infinity and returns NaN only for NaN input. That case is
        // reported as #VALUE.
        if (Double.isNaN(r) || Double.isInfinite(r)) {
            throw new FunctionException(CVErr.VALUE);
        }
        return r;
    }    
}
