package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * PRICE(settlement, maturity, rate, yld, redemption, frequency, [basis])
 */
public class PRICE extends Function {
		
    /* parameter types */
    private static final int[] paramClasses = {3,3,3,3,3,3,3};
    
    /* real parameter types */
    private static final int[] realParamClasses = {1,1,1,1,1,1
    	,1};

    public PRICE(){
        setparamDefIndex((byte) 59);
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
            
            double rate = converter.getDoubleValue(params[2]);
            double yld = converter.getDoubleValue(params[3]);
            double redemption = converter.getDoubleValue(params[4]);

            int frequency = intValue(converter.getDoubleValue(params[5]));
            int basis = 0;
            if(params.length==7 && !(params[6] instanceof MissArg)){
            	basis = intValue(Double.valueOf(converter.getDoubleValue(params[6])));
            }
            
            double ret = price(book.getOptions().is1904Date(), settlement, maturity, rate, yld, redemption, frequency, basis);
            
            return new Double(ret);
			
		}catch(FunctionException ex){
			return new CVErr(ex.getErrorType());
		}catch(Throwable ex){
		    TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
			return new CVErr(CVErr.VALUE);
		}
	}

	/**
	 * PRICE 
	 *
	 * @param is1904      the value indicating date system 
	 * @param settlement  the security's settlement date 
	 * @param maturity    the security's maturity date 
	 * @param rate        the security's interest rate 
	 * @param yld         the security's annual yield 
	 * @param redemption  the security's redemption value per $100 face value 
	 * @param frequency   the number of coupon payments per year. 
	 * @param basis       day count basis to be used 
	 *
	 * @return PRICE
	 */
	public static double price(boolean is1904, double settlement, double maturity, double rate, double yld, double redemption, 
			int frequency, int basis) throws FunctionException {
	
		// Serial dates at or below 135 are rejected as settlement dates.
		if(settlement <= 135.0) {
			throw new FunctionException(CVErr.NUM);
		}
	
		if (yld < 0.0 || rate < 0.0 || redemption <= 0.0)
			throw new FunctionException(CVErr.NUM);
	
		// Only annual, semiannual and quarterly coupons are accepted.
		if (frequency != 1 && frequency != 2 && frequency != 4)
			throw new FunctionException(CVErr.NUM);
	
		// Basis must be one of the day count conventions 0 to 4.
		if (basis < 0 || basis > 4)
			throw new FunctionException(CVErr.NUM);
	
		// Dates are truncated to whole days before the coupon schedule is computed.
		double mSettlement = Math.floor(settlement);
		double mMaturity = Math.floor(maturity);
		double dcc = COUPDAYSNC.coupdaysnc(is1904, mSettlement, mMaturity, frequency, basis);
		double ipyr = COUPDAYS.coupdays(is1904, mSettlement, mMaturity, frequency, basis);
		double nper = COUPNUM.coupnum(is1904, mSettlement, mMaturity, frequency, basis);
		double unaccruedInterest = COUPDAYBS.coupdaybs(is1904, mSettlement, mMaturity, frequency, basis);
	
		// Redemption value discounted from maturity, with the first period counted as the fraction
		// dcc / ipyr of a full period.
		double t1 = redemption / Math.pow(1.0 + yld / frequency, nper - 1.0 + dcc / ipyr);
	
		double t2 = 0.0;
		// Each coupon is 100 * rate / frequency; coupon i is discounted i - 1 full periods beyond
		// the first partial one.
		for (int i = 1; i <= nper; i++) {
			t2 += 100.0 * rate / frequency / Math.pow(1.0 + yld / frequency, i - 1 + dcc / ipyr);
		}
		// Fraction of the current period already elapsed at settlement, used to remove accrued
		// interest from the dirty price.
		double dor = unaccruedInterest / ipyr;
	
		return t1 + t2 - (100.0 * (rate / frequency)) * dor;
	}
}
