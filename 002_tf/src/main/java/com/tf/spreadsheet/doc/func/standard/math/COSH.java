/*
 * Computes the hyperbolic cosine of one numeric argument. get converts p[0] through the book's
 * DoubleParamConverter and calls the static cosh helper, which evaluates the exponential form and
 * rejects overflow. This function reports itself as an array operator.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class COSH extends Function {
    private static final int[] paramClasses = new int[] {1};
    public COSH() {
        this.setparamDefIndex((byte) 0);
        this.setParamTypeIndex((byte) 1);
    }
    public int[] getParamClasses() { return paramClasses; }
    public int getReturnClass() { return 1; }
    public boolean isArrayOperator() {return true;}
    
    protected final Object get(ABook book, Object[] p, int maxRow, int maxCol, int eR, int eC,
    	int sT, byte rOption, boolean bLeftDepend) {

    	Object ret;
        try {
        	DoubleParamConverter doubleConverter = getDoubleParamConverter(book);
        	doubleConverter.init(maxRow, maxCol, eR);
        	double fp0 = doubleConverter.getDoubleValue(p[0]);

            ret = new Double(cosh(fp0));
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        	ret = new CVErr(CVErr.VALUE);
        }

        return ret;
    }
    
    public static final double cosh(double v) throws FunctionException {
        double r;
        // Uses cosh(v) = (e^v + e^-v) / 2. For v = 0 this gives (1 + 1) / 2 = 1, and for v = 1 it
        // gives about 1.543.
        r = (Math.exp(v) + Math.exp(-v)) / 2;
        // Math.exp overflows to infinity once |v| exceeds about 709.78, which makes r infinite.
        // Such results are reported as #NUM instead of being returned.
        if (Double.isInfinite(r) || Double.isNaN(r)) {
            throw new FunctionException(CVErr.NUM);
        }
        return r;
    }
}
