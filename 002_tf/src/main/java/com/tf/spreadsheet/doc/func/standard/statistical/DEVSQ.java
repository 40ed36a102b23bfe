package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;

/**
 * Returns the sum of squares of deviations of data points from their sample mean 
 * (the sum of the squared deviations from the average).
 * 
 * Syntax
 * DEVSQ( number1, number2, ... )
 * Parameters
 * Number1, Number2, ...     are the arguments
 * for which you want to calculate the sum of the 
 * squared deviations. You can also use a single array or a reference 
 * to an array for this purpose.

 * Remarks
 * Arguments can be numbers or names, arrays, or references that contain numbers.
 * The equation for the sum of squares of deviations is SUM((x - mean)^2),
 * where mean is the sample mean AVERAGE(number1,number2,...)

 * <P>
 *
 */
public class DEVSQ extends Function
{
    /**
     * Class 6 lets the function take any number of arguments, all merged into one vector.
     */
    private static final int[] paramClasses = new int[]{ 6 };
    
    public DEVSQ()
    {
        missArgPolicy = 1;
        setparamDefIndex((byte)102);
        setParamTypeIndex(((byte) 1));
    }
    
    public int[] getParamClasses()
    {
        return paramClasses;
    }
    
    public int getReturnClass()
    {
        return 1;
    }

    public boolean isArrayOperator()
    {
        return true;
    }

    public boolean isArrayOperand()
    {
        return false;
    }
    
    protected final  Object get(ABook book, Object[] params, int rowIx, int colRef1, int colRef2, int rowRef1, int rowRef2, byte rowColFlag, boolean needIntersection)
    {
        Object ret;
        try
        {
            final DoubleArrayParamConverter pcv = getDoubleArrayParamConverter(book);
            pcv.init(rowIx, 0, 0);     
            pcv.setExternalStringError(true);                   
            
            // All arguments are merged into a single vector, so DEVSQ(1,2,3) and DEVSQ({1,2,3})
            // give the same result.
            final IDerefVector args = CVFuncUtility.getDoubleParamVector(book, rowIx, params, pcv);
           
            final double result = devsq(args);
            ret = new Double(result);
        }
        catch(FunctionException e)
        {
            ret = new CVErr(e.getErrorType());
        }
        catch (Throwable t)
        {
        	TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            ret = new CVErr(CVErr.VALUE);
        }
        return ret;            
    }
              
    public double devsq(IDerefVector iv) throws FunctionException
    {
        double result = 0;
    
        // The mean is taken over the same values that survive skipping in the loop below.
        final double avg = AVERAGE.average(iv);
        
        // An empty vector gives error type 5. This check comes after average has already run.
        if(iv.getCount() == 0)
        {
            throw new FunctionException(CVErr.NUM);
        }  
                
        final IDerefVector.Iterator iter = iv.iterator();
        
        double value;
        for (; iter.hasNext();) 
        {     	        	
            try
            {
                value = iter.getDouble();
                // For example, {1,2,3} has mean 2, giving 1+0+1=2. The sum is not divided by
                // anything.
                result += Math.pow((value - avg), 2);
            }
            catch(SkipException skip)
            {
            	// Do Nothing
            }
		}
   
        if((Double.isInfinite(result) || Double.isNaN(result)))
        {
            throw new FunctionException(CVErr.NUM);
        }
        return result;        
    }
    
}
