package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.DateUtil;

/**
 * INTRATE(settlement, maturity, investment, redemption, [basis])
 */
public class INTRATE extends Function {
		
    /* parameter types */
    private static final int[] paramClasses = {3,3,3,3,3};
    
    /* real parameter types */
    private static final int[] realParamClasses = {1,1,1,1,1};

    public INTRATE(){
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
            
            // Settlement and maturity are cut to whole day serials before use, so any time-of-day
            // fraction in the cell is dropped.
            int settlement = intValue(converter.getDoubleValue(params[0]));
            int maturity = intValue(converter.getDoubleValue(params[1]));
            
            double investment = converter.getDoubleValue(params[2]);
            double redemption = converter.getDoubleValue(params[3]);
            int basis = 0;
            // Basis defaults to 0 when the fifth argument is absent or passed as an empty
            // argument.
            if(params.length==5 && !(params[4] instanceof MissArg)){
            	basis = intValue(Double.valueOf(converter.getDoubleValue(params[4])));
            }
            
            // The date system flag comes from the workbook, so the same serial numbers can give a
            // different interval under the 1904 system.
            double ret = intrate(book.getOptions().is1904Date(), settlement, maturity, investment, redemption, basis);
            
            return new Double(ret);
			
		}catch(FunctionException ex){
			return new CVErr(ex.getErrorType());
		}catch(Throwable ex){
		    TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
			// Any unexpected failure is logged and reported as the generic error code 2 rather
			// than propagated to the caller.
			return new CVErr(CVErr.VALUE);
		}
	}

	public static double intrate(boolean is1904, int settlement, int maturity, double investment, double redemption, int basis) throws FunctionException {

		// Both amounts must be strictly positive; zero investment would otherwise divide by zero
		// below.
		if (investment <= 0.0 || redemption <= 0.0)
			throw new FunctionException(CVErr.NUM);
		
		double dsm = DateUtil.getInterval(is1904, (double) settlement, (double) maturity, basis);
		// A 360-day count can be zero for two different days, e.g. the 30th and the 31st.
		if (dsm <= 0)
			throw new FunctionException(CVErr.NUM);
		double ipyr = DateUtil.getDaysPerYear(is1904, (double) settlement, (double) maturity, basis);
		
		// Gain per unit invested, e.g. investment 1000 and redemption 1014.42 give 0.01442.
		double discount = (redemption - investment) / investment;
		
		// Scales the gain to an annual rate: with 360 days per year and an interval of 180 days
		// the 0.01442 gain becomes 0.02884. The interval is positive here.
		return (discount * (ipyr / dsm));
	}
}
