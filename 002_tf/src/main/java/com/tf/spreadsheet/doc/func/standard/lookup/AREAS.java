/*
 * Counts the areas in a reference argument. A CVRegion reports its reference count, and a single
 * CVRange counts as one area. An incoming error keeps its own error value, and every other value,
 * such as a number or text, gives CVErr.VALUE. Unexpected failures are logged and also give
 * CVErr.VALUE.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;

public class AREAS
    extends Function
{
    public AREAS() { 
        setparamDefIndex((byte)25);
        setParamTypeIndex((byte)26);
    }
    
    private static final int[] paramClasses = {3};
    
    public int[] getParamClasses(){ return paramClasses; }
    
    public int getReturnClass(){ return 1;}
    public boolean isArrayOperator() { return true; }
    public boolean isArrayOperand() { return false; }
    public boolean isReferenceValuable() { return false; }
    public boolean isPositionCalculatable(){ return true; }
    
    final public boolean mustIgnoreSelfRef() {
        return true;
    }
    protected final Object get(ABook book, Object[] vals, int row, int col,
    		int c1, int c2, int r, byte byspi, boolean vaf) {
        Object result;
        
        try{
            if (vals[0] instanceof CVRegion) {
                CVRegion region = (CVRegion) vals[0];
                result = new Double(region.getRefCount());
            }
            else if (vals[0] instanceof IErr) {
                // A new CVErr is built from the incoming error's value, so the result is always a
                // CVErr even when the input is some other IErr.
                result = new CVErr( ((IErr)vals[0]).getValue() );
            }
            else if (vals[0] instanceof CVRange) { 
            		// a single range counts as one area
            		result = new Double (1);
            }
            else{
                result = new CVErr(CVErr.VALUE);
            }
        }
        catch (Throwable e) {
        	TFLog.trace(TFLog.Category.CALC, e.getMessage() , e);
            result = new CVErr(CVErr.VALUE);
        }

        return result;
    }
}
