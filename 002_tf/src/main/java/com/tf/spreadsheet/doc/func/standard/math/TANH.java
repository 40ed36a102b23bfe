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
 * Returns the hyperbolic tangent of a number.<br><br>
 * 
 * <h6>Syntax</h6>
 * 
 * TANH ( number ).<br><br>
 * 
 * <h6>Parameters</h6>
 * 
 * <table>
 * <tr><td><b>number -</b></td><td>Any real number for which you want to find 
 * the hyperbolic tangent.</td></tr>
 * </table>
 */

public class TANH extends Function {
    
    /** argument classes */
    private static final int[] paramClasses = new int[] { VALUE_CLASS };
    
	public TANH() {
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
            final double result = tanh(d);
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
     * returns Hyperbolic tangent of x.
     *  
     * @param   x
     * @return  result of calculation
     * @throws  FunctionException 
     */
    private double tanh(double x) throws FunctionException {
        double result = 1.0;

        // Uses tanh(x) = (e^2x - 1) / (e^2x + 1); for example, x = 0 gives z = 1 and a result of
        // 0.
        double z = Math.exp(x + x);
        // When e^2x overflows, the exact quotient would round to 1, so 1.0 is returned directly
        // instead of Infinity/Infinity = NaN. For very negative x, z underflows to 0 and the
        // formula gives -1.
        if(Double.isInfinite(z)) return result;
        else
        return (z - 1.0)/(z + 1.0);
    }
}
