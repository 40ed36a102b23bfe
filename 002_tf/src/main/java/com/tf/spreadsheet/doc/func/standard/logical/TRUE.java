/*
 * A zero-argument function with an empty parameter list that always evaluates to the boolean true.
 * A failure while building the value is logged and gives CVErr.VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.logical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;

public class TRUE extends Function {
    
    public TRUE() { 
        setparamDefIndex((byte)3);
        setParamTypeIndex((byte)0);
    }
    
    private static final int[] paramClasses = {};
    
    public int[] getParamClasses(){ return paramClasses; }
    
    public int getReturnClass(){ return 1;}
   
    protected final Object get(ABook book,  Object[] vals, int row, int col, int c1, int c2, int r, byte byspi, boolean vaf) {
        Object ret;
        try {
            ret = new Boolean(true);
        } 
        catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage() , e);
            ret = new CVErr(CVErr.VALUE);
        }         
        return ret;
    }

}
