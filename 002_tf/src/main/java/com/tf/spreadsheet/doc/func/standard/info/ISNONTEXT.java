/*
 * Implements ISNONTEXT: get returns FALSE only when its single argument is a String and TRUE for
 * everything else.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;

public class ISNONTEXT extends Function
{
    private static final  int [] paramClasses =  {1
	                                                              };
    /**
     *constructor.
     */
    public ISNONTEXT()
    {
        setparamDefIndex((byte)25);
        setParamTypeIndex((byte)19);
    }
    
    /**
     * returns parameter classes.
     * @return int[].
     */
    public int[] getParamClasses()
    {
        return paramClasses;
    }

    /**
     * returns the type of result value of the function.
     * @return int.
     */
    public int getReturnClass()
    {
        return 1;
    }

    protected final Object get(ABook book, Object[] params, 
                                      int sheetIndex, int usedRegionTopRow, int usedRegionLeftCol, 
                                      int refStartRow, int refStartCol, byte paramCount, boolean isCircularRef)
    {
        Object result = null;
        try
        {           
            // As the inverse of a String test, null, numbers, booleans and error values all give
            // TRUE, while even an empty string gives FALSE.
            if(params[0] instanceof String)
                result = Boolean.FALSE;
            else
                result = Boolean.TRUE;
        }
        catch(Throwable th)
        {
            // Reached if params is empty; the throwable is logged and replaced with a VALUE error.
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            result = new CVErr(CVErr.VALUE);        
        }
        return result;
    }

}
