package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.extended.date.YEARFRAC;

/**
 * PRICEDISC(settlement, maturity, discount, redemption, [basis])
 */
public class PRICEDISC extends Function {
		
    /* parameter types */
    private static final int[] paramClasses = {3,3,3,3,3};
    
    /* real parameter types */
    private static final int[] realParamClasses = {1,1,1,1,1};
    
    public PRICEDISC(){
        setparamDefIndex((byte) 27);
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
            
            double discount = converter.getDoubleValue(params[2]);
            double redemption = converter.getDoubleValue(params[3]);
            int basis = 0;
            if(params.length==5 && !(params[4] instanceof MissArg)){
            	basis = intValue(Double.valueOf(converter.getDoubleValue(params[4])));
            }
            
            double ret = pricedisc(book.getOptions().is1904Date(), settlement, maturity, discount, redemption, basis);
            
            return new Double(ret);
			
		}catch(FunctionException ex){
			return new CVErr(ex.getErrorType());
		}catch(Throwable ex){
		    TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
			return new CVErr(CVErr.VALUE);
		}
	}

    public static double pricedisc(boolean is1904, double settlement, double maturity, double discount, double redemption, int basis) throws FunctionException {

		// Negative serial dates are rejected, and settlement must fall strictly before maturity.
		if (settlement < 0.0)
			throw new FunctionException(CVErr.NUM);
		
		if (settlement >= maturity)
			throw new FunctionException(CVErr.NUM);
		
		// A zero or negative discount rate or redemption value is reported as error 5.
		if (discount <= 0.0 || redemption <= 0.0)
			throw new FunctionException(CVErr.NUM);

		// The discount is applied over the year fraction, e.g. redemption 100, discount 0.05 and a
		// half-year term give 100 - 0.5 * 5 = 97.5.
		return redemption - YEARFRAC.yearfrac(is1904, true, settlement, maturity, basis) * (discount * redemption);
    }
}
