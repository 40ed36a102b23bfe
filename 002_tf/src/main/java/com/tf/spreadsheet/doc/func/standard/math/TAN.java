package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * <h6>Summary</h6>
 * 
 * Returns the tangent of an angle.<br><br>
 * 
 * <h6>Syntax</h6>
 * 
 * TAN ( number ).<br><br>
 * 
 * <h6>Parameters</h6>
 * 
 * <table>
 * <tr><td><b>number -</b></td><td>The angle in radians for which you want the tangent.<br>If number is 
 * in degrees, multiply it by PI()/180 to convert it to radians.</td></tr>
 * </table>
 */

public class TAN extends Function {
    
    /** argument classes */
    private static final int[] paramClasses = new int[] { VALUE_CLASS };
    
	/**
	 * The function takes a single value argument and returns a value.
	 */
	public TAN() {
		setparamDefIndex((byte) 0);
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
	
	// / Operation //////////////////////////////////////////////////////////////////////
	
	protected final Object get(ABook book, Object[] args, int refPos, int fullRow, int fullCol,
			int dataRow, int dataCol, byte operatorProperty, boolean isExternal) {
		
		Object value = null;
		try {
            DoubleParamConverter paramConverter = getDoubleParamConverter(book);
            paramConverter.init(refPos, fullRow, fullCol);
            final double d = paramConverter.getDoubleValue(args[0]);
            final double result = tan(d);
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
     * Returns the tangent of an angle.
     * 
     * @param radian
     * @return tangent
     * @throws FunctionException 
     */
    synchronized public static final double tan(double radian) throws FunctionException{
        
        // Angles above this bound are rejected with #NUM! before Math.tan is called; negative
        // angles have no such bound.
        if(radian > 134217727)
            throw new FunctionException(CVErr.NUM);
        
        double result = Math.tan(radian);
        // A non-finite tangent is reported as #NUM! instead of being returned as a number.
        if(Double.isInfinite(result) || Double.isNaN(result)){
            throw new FunctionException(CVErr.NUM);
        }
        
        return result;
    }
}
