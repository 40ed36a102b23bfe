/*
 * Implements a spreadsheet test for whether the single argument is text. get returns Boolean.TRUE
 * only when the first value is a Java String; numbers, booleans, error objects and null all give
 * Boolean.FALSE.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;

public class ISTEXT extends Function {

	   
    public ISTEXT() { 
        setparamDefIndex((byte)25);
        setParamTypeIndex((byte)19);
    }
    
    private static final int[] paramClasses = {1};
    
    public final boolean mustIgnoreSelfRef() { 
        return false; 
    }
    
    public int[] getParamClasses(){ return paramClasses; }

    public int getReturnClass()
    { 
        return 1;
    }

    
    protected final Object get(ABook book,  Object[] vals, int row, int col, 
    				int c1, int c2, int r, byte byspi, boolean vaf) {
        Object ret;
        try { 
            ret = vals[0] instanceof String ? Boolean.TRUE : Boolean.FALSE;
        }
        catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage() , e);
            ret = new CVErr(CVErr.VALUE);
        }         
        return ret;
    }


}
