package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * =NOMINAL(effectRate, npery)
 */
public class NOMINAL extends FFunction {
        
    /* parameter types */
    private static final int[] paramClasses = {3,3};
    
    /* real parameter types */
    private static final int[] realParamClasses = {1,1};
    
    public NOMINAL(){
        setparamDefIndex((byte) 1);
        setParamTypeIndex((byte) 1);
        this.formatChangePolicy = 1;
    }
	
    /**
     * Returns the types of parameters to this function.  
     * This is used for type checking before calling this function.
     *
     * @return  the types of parameters to this function.  
     */
    public int[] getParamClasses(){
        return paramClasses;
    }
	
    /**
     * Returns the real types of parameters to this function.  
     * This is used for getting the values of parameters to this function.
     *
     * @return  the real types of parameters to this function.  
     */
    public int[] getRealParamClasses(){
        return realParamClasses;
    }

	/**
		* Returns the return types of this function. 
		* 
		* @return the return types of this function.
		*/
	public int getReturnClass() {
		return 1;
	}

	/**
	 * Executes this function. 
	 * 
	 * @param book      the current book.
	 * @param params    parameter object.
	 * @param row       current row
	 * @param col       current col
	 * @param sheet     current sheet
	 * 
	 * @return the result of this function.
     *
	 */
	protected final Object get(ABook book, Object[] params, int row, int col
							   , int sheet, int rowCount, int colCount, byte errorCode,
							   boolean isArrayFormula) {
		try{
            DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
            converter.init(row, col, sheet, 0, 0);
            
            double effectRate = converter.getDoubleValue(params[0]);
            double npery = converter.getDoubleValue(params[1]);
            
            double ret;
            // Very large period counts return 0 directly instead of evaluating the power with an
            // exponent near zero.
            if(npery >= Long.MAX_VALUE){
                ret = 0.0;
            }else{
                ret = nominal(effectRate, npery);
                // Results at or below 1e-16 are treated as rounding noise and reported as exactly
                // 0.
                ret = (ret <= 1e-16) ? 0.0 : ret;
            }
            
            return new Double(ret);
			
		}catch(FunctionException ex){
			return new CVErr(ex.getErrorType());
		}catch(Throwable ex){
		    TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
			return new CVErr(CVErr.VALUE);
		}
	}

    public static double nominal(double effectRate, double npery) throws FunctionException {
        
        // The effective rate must be positive and there must be at least one compounding period
        // per year.
        if(effectRate <= 0.0 || npery < 1.0) 
            throw new FunctionException(CVErr.NUM);

        // Inverts compounding: effect 0.053543 with 4 periods gives (1.053543^0.25 - 1) * 4, about
        // 0.0525.
        return (Math.pow(1.0 + effectRate, 1.0 / npery) - 1) * npery;
    }
}
