/*
 * Computes the inverse hyperbolic sine of one numeric argument. get reads p[0] through the book's
 * DoubleParamConverter, and asinhA checks the range and evaluates the logarithm form. Its
 * FunctionException is caught in get and returned as a CVErr of the same type.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class ASINH extends Function {
    private static final int[] paramClasses = new int[] {1};
    public ASINH() {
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
        	double fVal = doubleConverter.getDoubleValue(p[0]);

            fVal = asinhA(fVal);
            ret = new Double(fVal);
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        	ret = new CVErr(CVErr.VALUE);
        }
        
        return ret;
    }
    
    private double asinhA(double v) throws FunctionException {
        // Values outside these limits are rejected with #NUM. The upper limit keeps v * v below
        // overflow, since 1e154 squared is about 1e308.
        if (v < -1e7 || v > 1e+154) {
            throw new FunctionException(CVErr.NUM);
        }
        // Uses asinh(v) = ln(v + sqrt(v² + 1)). For v = 0 this gives ln(1) = 0, and for v = 1 it
        // gives ln(1 + 1.414) ≈ 0.881.
        return Math.log(Math.sqrt(v * v + 1) + v);
    }
}
