/*
 * Computes the inverse hyperbolic cosine of one numeric argument. get converts p[0] with the
 * book's DoubleParamConverter, and acoshA checks the range and applies the logarithm formula. A
 * FunctionException from either step becomes a CVErr of its type, and any other failure becomes a
 * logged #VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class ACOSH extends Function {
    private static final int[] paramClasses = new int[] {1};
    public ACOSH() {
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
            
        	ret = new Double(acoshA(fp0));
        } catch (FunctionException e) {
        	ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        	ret = new CVErr(CVErr.VALUE);
        }
    	
        return ret;
    }
    
    private double acoshA(double v) throws FunctionException {
    	// Inputs below 1 have no real result, so 0.5 gives #NUM. The upper bound keeps v * v
    	// finite, because 1e154 squared is about 1e308, close to the largest double.
    	if (v < 1 || v > 1e+154) {
            throw new FunctionException(CVErr.NUM);
        }
        // Uses acosh(v) = ln(v + sqrt(v² - 1)). For v = 1 this is ln(0 + 1) = 0, and for v = 2 it
        // is ln(2 + 1.732) ≈ 1.317.
        return Math.log(Math.sqrt(v * v - 1) + v);
    }
}
