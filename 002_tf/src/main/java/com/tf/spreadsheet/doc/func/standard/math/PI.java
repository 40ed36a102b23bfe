/*
 * Evaluates PI, which takes no arguments, as the empty paramClasses shows. It returns Math.PI
 * boxed as a Double, and the catch logs any unexpected failure and answers #VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;

public class PI extends Function {
	private static final int paramClasses[] = new int[] {};

    public PI() {
        setparamDefIndex((byte) 3);
        setParamTypeIndex((byte) 0);
    }
    
    public int[] getParamClasses() {
        return paramClasses;
    }
    
    public int getReturnClass() {
        return 1;
    }
    
    /**
     * The workbook, the arguments and the cell position are all ignored, so every call yields the
     * same value.
     */
    protected final Object get(ABook book, Object[] arg, int nSheet, int refRow, int refCol, 
                        int flag , int nSheetIndex, byte param, boolean noErr) {
        try {
            double result = Math.PI;
            return new Double(result);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }
}
