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
 * ODDFPRICE
 */
public class ODDFPRICE extends Function {
		
    /* parameter types */
    private static final int[] paramClasses = {3,3,3,3,3,3,3,3,3};
    
    /* real parameter types */
    private static final int[] realParamClasses = {1,1,1,1,1,1,1,1
    	,1};

    public ODDFPRICE(){
        setparamDefIndex((byte) 65);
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
            double issue = converter.getDoubleValue(params[2]);
            double firstCoupon = converter.getDoubleValue(params[3]);
            
            double rate = converter.getDoubleValue(params[4]);
            double yld = converter.getDoubleValue(params[5]);
            double redemption = converter.getDoubleValue(params[6]);
            int frequency = intValue(converter.getDoubleValue(params[7]));
            int basis = 0;
            if(params.length==9 && !(params[8] instanceof MissArg)){
            	basis = intValue(Double.valueOf(converter.getDoubleValue(params[8])));
            }
            
            double ret = oddfprice(book.getOptions().is1904Date(), settlement, maturity, issue, firstCoupon,
                                   rate, yld, redemption, frequency, basis);
            
            return new Double(ret);
			
		}catch(FunctionException ex){
			return new CVErr(ex.getErrorType());
		}catch(Throwable ex){
		    TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
			return new CVErr(CVErr.VALUE);
		}
	}

    /**
     * ODDFPRICE 
     *
     * @param is1904      the value indicating date system 
     * @param settlement  the security's settlement date 
     * @param maturity    the security's maturity date 
     * @param issue       the security's issue date 
     * @param firstCoupon the security's first coupon date 
     * @param rate        the security's interest rate 
     * @param yld         the security's annual yield 
     * @param redemption  the security's redemption value per $100 face value 
     * @param frequency   the number of coupon payments per year. 
     * @param basis       day count basis to be used 
     *
     * @return ODDFPRICE
     */
	public static double oddfprice(boolean is1904, double settlement, double maturity, double issue, double firstCoupon,
								   double rate, double yld, double redemption, int frequency, int basis) throws FunctionException {

		if (rate < 0.0 || yld < 0.0)
			throw new FunctionException(CVErr.NUM);

		if (basis < 0 || basis > 4)
			throw new FunctionException(CVErr.NUM);

		//add check for argument constraint
		if (!(maturity > firstCoupon && firstCoupon > settlement && settlement > issue))
			throw new FunctionException(CVErr.NUM);

		// All dates are truncated to whole days so the equality test against the next coupon date
		// below compares day serials only.
		double mSettlement = Math.floor(settlement);
		double mMaturity = Math.floor(maturity);
		double mIssue = Math.floor(issue);
		double mFirstCoupon = Math.floor(firstCoupon);
		double councd = Math.floor(COUPNCD.coupncd(is1904, mSettlement, mMaturity, frequency, basis));

		double price = 0.0;

		// When the first coupon falls on the regular next coupon date the first period is not odd
		// and the regular price formula applies.
		if (mFirstCoupon == councd) {
			price = PRICE.price(is1904, mSettlement, mMaturity, rate, yld, redemption, frequency, basis);

		} else if (mFirstCoupon < councd) {
			double unaccruedInterest, dcs, fcd, ipyr, pcd, nPer;

			unaccruedInterest = DateUtil.getInterval(is1904, mIssue, mSettlement, basis);
			dcs = DateUtil.getInterval(is1904, mSettlement, mFirstCoupon, basis);
			fcd = mFirstCoupon;
			pcd = DateUtil.getInterval(is1904, mIssue, fcd, basis);
			ipyr = COUPDAYS.coupdays(is1904, mSettlement, mMaturity, frequency, basis);
			nPer = COUPNUM.coupnum(is1904, mSettlement, mMaturity, frequency, basis);

			double k = yld / frequency;
			double t1 = redemption / Math.pow(1.0 + k, nPer - 1 + dcs / ipyr);
			double t2 = pcd * rate * 100.0 / (frequency * ipyr) / Math.pow(1.0 + k, dcs / ipyr);
			double t3 = 0.0;
			// The first coupon is covered by t2, so regular coupons start at the second period.
			for (int i = 2; i <=  nPer; i++) {
				t3 += 100.0 * (rate / frequency) / Math.pow(1.0 + k, i - 1 + dcs / ipyr);
			}

			// Accrued interest since the issue date is removed so the result is a clean price.
			price = t1 + t2 + t3 - (unaccruedInterest / ipyr) * (100.0 * (rate / frequency));

		} else {
			double t1 = 0.0;
			double t2 = 0.0;
			double t3 = 0.0;
			double ajyr = DateUtil.getInterval(is1904, COUPPCD.couppcd(is1904, mSettlement, mMaturity, frequency, basis), mFirstCoupon, basis);
			double ipyr = COUPDAYS.coupdays(is1904, mSettlement, mMaturity, frequency, basis);
			// Number of quasi-coupon periods in the long first period, rounded up, e.g. 400 days
			// with 182-day periods gives 3.
			double nc = Math.ceil(ajyr / ipyr);
			double dcs = DateUtil.getInterval(is1904, mSettlement, mFirstCoupon, basis);
			double nPer = COUPNUM.coupnum(is1904, mFirstCoupon, mMaturity, frequency, basis);
			double cfp = Math.ceil(DateUtil.getInterval(is1904, mSettlement, mFirstCoupon, basis) / ipyr);

			double k = yld / frequency;
			t2 = redemption / Math.pow(1.0 + k, nPer + cfp + dcs / ipyr);

			double ajd = 0.0;
			// The first quasi-period contributes a fraction of a period measured from issue; each
			// further one adds a whole period.
			for (int i = 1; i <=  nc; i++) {
				if (i == 1) {
					ajd = DateUtil.getInterval(is1904, mIssue, COUPNCD.coupncd(is1904, mSettlement, mMaturity, frequency, basis), basis) / ipyr;
				} else {
					ajd += 1.0;
				}
			}
			t1 = (100.0 * (rate / frequency) * ajd) / Math.pow(1.0 + k, dcs / ipyr + cfp);

			for (int i = 2; i <=  nPer; i++) {
				t3 += (100.0 * rate / frequency) / Math.pow(1.0 + k, i - cfp + dcs / ipyr);
			}
			// Interest accrued over the quasi-periods is subtracted to give the clean price.
			price = t1 + t2 + t3 - (100.0 * rate / frequency) * nc;
		}

		return price;
	}
}
