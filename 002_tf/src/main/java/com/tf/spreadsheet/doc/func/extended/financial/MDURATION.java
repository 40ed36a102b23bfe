package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * MDURATION
 */
public class MDURATION extends Function {
		
    /* parameter types */
    private static final int[] paramClasses = {3,3,3,3,3,3};
    
    /* real parameter types */
    private static final int[] realParamClasses = {1,1,1,1,1,1};

    public MDURATION(){
        setparamDefIndex((byte) 53);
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
	 * @param book          the current book.
	 * @param params        parameter object.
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
            
            double settlement = converter.getDoubleValue(params[0]);
            double maturity = converter.getDoubleValue(params[1]);
            
            double coupon = converter.getDoubleValue(params[2]);
            double yield = converter.getDoubleValue(params[3]);

            // Frequency is converted to an integer; it is also the divisor in mduration, so it is
            // required and has no default.
            int frequency = intValue(converter.getDoubleValue(params[4]));
            int basis = 0;
            // Basis is the optional sixth argument and falls back to 0 when missing.
            if(params.length==6 && !(params[5] instanceof MissArg)) {
                basis = intValue(Double.valueOf(converter.getDoubleValue(params[5])));
            }
 
            double ret = mduration(book.getOptions().is1904Date(), settlement, maturity, coupon, yield, frequency, basis);
            
            return new Double(ret);
			
		}catch(FunctionException ex){
			return new CVErr(ex.getErrorType());
		}catch(Throwable ex){
		    TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
			return new CVErr(CVErr.VALUE);
		}
	}

    /**
     * Modified duration is the plain duration divided by one plus the yield per period; all
     * argument checks are left to DURATION.duration.
     */
    public static double mduration(boolean is1904, double settlement, double maturity, double coupon, double yield, 
                                   int frequency, int basis) throws FunctionException {

    	double dur = DURATION.duration(is1904, settlement, maturity, coupon, yield, frequency, basis);
        // With duration 5.0, yield 0.08 and frequency 2 this gives 5.0 / 1.04, about 4.808. A
        // frequency of 0 divides by zero.
        return dur / (1.0 + (yield / frequency));
    }
}
