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

/**
 * <h6>Summary</h6>
 * 
 * Returns the average of the absolute deviations of data points from 
 * their mean. Arguments can be numbers, names, arrays, or references that contain numbers.<br><br>
 * 
 * <h6>Syntax</h6>
 * 
 * AVEDEV ( number1, number2, ... ).<br><br>
 * 
 * <h6>Parameters</h6>
 * 
 * <table>
 * <tr><td><b>number1, number2, ... -</b></td>
 * <td>number1, number2, ... are arguments for which you want the
 * average of the absolute deviations.</td></tr>
 * </table>
 */

public class AVEDEV extends Function {
    
    /** argument classes */
    private static final int[] paramClasses = new int[] { 6 };
    
	/**
	 * Uses a variable argument list; missArgPolicy 1 governs how omitted arguments are treated.
	 */
	public AVEDEV() {
		missArgPolicy = 1;
		setparamDefIndex((byte) 98);
		setParamTypeIndex((byte) 1);
	}
	
	/**
	 * return argument classes
	 */
	public int[] getParamClasses() {
		return paramClasses;
	}

    /**
	 * Returns return type of the resultant 
	 */
	public int getReturnClass() {
		return VALUE_CLASS;
	}
	
    /**
     * @see Function#isArrayOperator()
     */
	public boolean isArrayOperator() {
		return true;
	}
    
    /**
     * @see Function#isArrayOperand()
     */
    public boolean isArrayOperand() {
        return false;
    }
    
	// / Operation //////////////////////////////////////////////////////////////////////
	
	protected final Object get(ABook book, Object[] args, int refPos, int fullRow, int fullCol,
			int dataRow, int dataCol, byte operatorProperty, boolean isExternal) {
		
		Object value = null;
		try {
            DoubleArrayParamConverter paramConverter = getDoubleArrayParamConverter(book);
            paramConverter.init(refPos, 0, 0);
            // With this flag set, text passed as an external string is reported as an error
            // instead of being ignored.
            paramConverter.setExternalStringError(true);

            IDerefVector derefVector = CVFuncUtility.getDoubleParamVector(book, refPos, args, paramConverter);
            final double result = avedev(derefVector);
            value = new Double(result);
        } catch (FunctionException e) {
            value = new CVErr(e.getErrorType());
        } catch(Throwable th){
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            value = new CVErr(CVErr.VALUE);
        }
        
		return value;
	}
    
    /**
     * returns the average of the absolute deviations of data points
     * from their mean.
     * 
     * @param   iderefVector    vector of data points
     * @throws FunctionException 
     */
    synchronized public static final double avedev(IDerefVector iderefVector) throws FunctionException{
    	// Makes two passes over the same vector: the first finds the mean, the second sums
    	// absolute deviations from it. Both passes must skip the same elements so that num
    	// matches.
    	try {
	        // Mean
	        IDerefVector.Iterator iter = iderefVector.iterator();
	        double sumX = 0;
	        int num = 0;
	        while(iter.hasNext()){
	        	try {
	        		sumX += iter.getDouble();
	        		num++;
	        	} catch (SkipException e) {
	        	}
	        }
	
	        // If no element is numeric, num is 0 and this gives NaN (0/0). The NaN check below
	        // turns that into #NUM!.
	        double averageX = sumX/num;
	        
	     // Average of Absolute Deviation
	        iter = iderefVector.iterator();
	        sumX = 0;
	        while(iter.hasNext()){
	        	try {
	        		sumX += Math.abs(iter.getDouble() - averageX);
	        	} catch (SkipException e) {
	        	}
	        }
	        // For example, for data 1, 2 and 6 the mean is 3, the deviations are 2, 1 and 3, and
	        // the result is 6/3 = 2.
	        double avedev = sumX/num;
	        
	        if(Double.isInfinite(avedev) || Double.isNaN(avedev)) {
	            throw new FunctionException(CVErr.NUM);
	        } else {
	            return avedev;
	        }
    	} catch (Exception e) { // any failure is reported as #NUM!
    		throw new FunctionException(CVErr.NUM);
    	}
    }  
    
}
