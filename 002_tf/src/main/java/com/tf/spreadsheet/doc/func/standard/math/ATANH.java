/*
 * Computes the inverse hyperbolic tangent of one numeric argument. get converts p[0] through the
 * book's DoubleParamConverter and calls atanhA, which enforces the open interval (-1, 1). A
 * FunctionException from atanhA is returned as a CVErr of its type.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class ATANH extends Function {
    private static final int[] paramClasses = new int[] {1};
    public ATANH() {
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
            
            fVal = atanhA(fVal);
            ret = new Double(fVal);
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        	ret = new CVErr(CVErr.VALUE);
        }
    	
        return ret;
    }
    
    /* single input, single output function */
    public double atanhA(double v) throws FunctionException {
        // The endpoints ±1 are excluded as well as values beyond them, because atanh diverges
        // there. For example, 1 and -1.5 both give #NUM.
        if (v <= -1 || v >= 1) {
            throw new FunctionException(CVErr.NUM);
        }

        // Uses atanh(v) = ln((1 + v) / (1 - v)) / 2, so v = 0.5 gives ln(3) / 2 ≈ 0.549. Below
        // 1e-7 in magnitude the result is v itself, since atanh(v) ≈ v there, which avoids taking
        // the log of a ratio very close to 1.
        return (Math.abs(v) >= 1e-7) ? Math.log((1.0 + v) / (1.0 - v)) / 2.0 : v;
    }
}
