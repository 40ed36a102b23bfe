/*
 * Classifies the first argument and returns its type code as a Double. The checks run in a fixed
 * order, and the first one that matches decides the code. Any value that is not null, a Number, a
 * String, a Boolean or an IErr falls to the final branch and gets 64.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;

public class TYPE extends Function {
	    
    public TYPE() { 
        setparamDefIndex((byte)25);
        setParamTypeIndex((byte)19);
    }
  
	    
	    private static final int[] paramClasses = {1};
	    public int[] getParamClasses(){ return paramClasses; }
	    
	    public int getReturnClass(){ return 1;}
	    public boolean isArrayOperator() { return true; }
	    
        public boolean isArrayOperand() { return false; }
	    
	    
	    
        /**
         *    If value is the returned number is
         *    Number  1
         *    Text  2
         *    Logical value 4
         *    Error value 16
         *    Array     64
         *    
         */
        protected final Object get(ABook book,  Object[] vals, int row, int col, 
        		int c1, int c2, int r, byte byspi, boolean vaf) {
            Object ret;
            try {
                // the Number object
                if (vals[0] == null || vals[0] instanceof Number) {
                    ret = new Double(1);
                }
                // the Text object 
                else if (vals[0] instanceof String) {
                    ret = new Double(2);
                }    
                // the Boolean type
                else if (vals[0] instanceof Boolean) {
                    ret = new Double(4);
                }
                // the Error type
                else if (vals[0] instanceof IErr) {
	                ret = new Double(16);
	            }
               
                // the array type
                else {
                    // Every remaining type lands here, not only arrays. For example, a range
                    // object that reaches get unresolved would also report 64.
                    ret = new Double(64);
                }
            } catch (Throwable e) {
                // Reached on unexpected failures such as an empty vals array; the failure is
                // logged and the code becomes a VALUE error.
                TFLog.trace(TFLog.Category.CALC, e.getMessage() , e);
                ret = new CVErr(CVErr.VALUE);
            }         
            return ret;
        }


}
