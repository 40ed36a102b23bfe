package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;

public class ISREF extends Function
{
    /**
     * Unlike the other IS functions, the argument class is 3, so the reference itself reaches get
     * rather than its value.
     */
    private static final  int [] paramClasses =  {3
	                                                              };
    /**
     *constructor.
     */
    public ISREF()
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

    /**
     * ISREF is treated as an array operator.
     */
    public boolean isArrayOperator()
    {
        return true;
    }
    
    /**
     * ISREF is not treated as an array operand.
     */
    public boolean isArrayOperand()
    {
        return false;
    }
    
    /**
     * Self references in the argument are kept, so ISREF can test a reference to its own cell.
     */
    public boolean mustIgnoreSelfRef()
    {
	return false;
    }

    /**
     * Returns TRUE for a valid range or a region whose references contain no errors.
     */
    protected final Object get(ABook book, Object[] params, 
                                      int sheetIndex, int usedRegionTopRow, int usedRegionLeftCol, 
                                      int refStartRow, int refStartCol, byte paramCount, boolean isCircularRef)
    {
        Object result = null;
        try
        {          
            boolean res = false;  
            // A range that is also an error value is not treated as a reference.
            if( params[0] instanceof CVRange ){
                if(!(params[0] instanceof IErr))
                    res = true;
            } else if (params[0] instanceof CVRegion) {
            	CVRegion region = (CVRegion)params[0];
            	// TRUE when the total reference count equals the count reported with errors; any
            	// other argument type, including null, gives FALSE.
            	res = !(region.getRefCount() != region.getRefCountWithError()); 
            }
            
            if(res)
                result = Boolean.TRUE;
            else
                result = Boolean.FALSE;
        }
        catch(Throwable th)
        {
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            result = new CVErr(CVErr.VALUE);        
        }
        return result;
    }

}
