/*
 * Evaluates RAND. It takes no arguments, and each call returns a fresh Math.random value in [0, 1)
 * boxed as a Double. Any unexpected failure is logged and answered as #VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;

public class RAND extends Function {
	private static final int paramClasses[] = new int[] {};
	
	public RAND() {
		setparamDefIndex((byte) 3);
		setParamTypeIndex((byte) 0);
	}
	
    public int[] getParamClasses() {
        return paramClasses;
    }
    
    public int getReturnClass() {
        return 1;
    }
    
	public boolean isArrayOperator() {
		return true;
	}
	
	public boolean isArrayOperand() {
		return false;
	}
    
    /**
     * Returns true unconditionally, since the value depends on no input and cannot be reused from
     * an earlier evaluation.
     */
    public final boolean mustAlwaysRecalc() {
        return true;
    }

	protected final Object get(ABook book, Object[] arg, int nSheet, int refRow, int refCol, 
						int flag , int nSheetIndex, byte param, boolean noErr) {
		try {
			double result;
			result = Math.random();
            return new Double(result);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new CVErr(CVErr.VALUE);
		}
	}
}
