package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.Bisect;
import com.tf.spreadsheet.doc.func.standard.financial.LinearFunction;

/**
 * Returns the yield on a security that pays periodic interest.<br>
 * YIELD(settlement, maturity, rate, price, redemption, frequency, basis)<br>
 * settlement - is the security's settlement date.The security settlement date is the date after the issue date when the security is traded to the buyer.<br>
 * maturity - is the security's maturity date.The maturity date is the date when the security expires.<br>
 * rate - is the security's annual coupon rate.<br>
 * price - is the security's price per 100 face value.<br>
 * redemption - is the security's redemption value per 100 face value.<br>
 * frequency - is the number of coupon payments per year. For annual payments, frequency = 1; for semiannual, frequency = 2; for quarterly, frequency = 4.<br>
 * basis - is the type of day count basis to use.<br>
 * 0 ( zero ) or omitted : US (NASD) 30/360<br>
 * 1 : actual/actual<br>
 * 2 : actual/360<br>
 * 3 : actual/365<br>
 * 4 : European 30/360<br>
 *
 * Note: The result is found with the bisection method within a fixed range,
 *        so the result may have some errors. 
 * 
 */
public class YIELD extends Function implements LinearFunction{

    /** Expected parameter types */
	private final static int paramClasses[] = new int[]{
		3,
		3,
		3,
		3,
		3,
		3,
		3
	};

    /**
     * The last argument can be optional.
     */
    private final static int[] realParamClasses = new int[]{
        1, 1, 1,
        1, 1, 1,
        1
    };

    /** value used in function func() */
    transient double m_A;
    int m_Basis;
    transient double m_Dsc;
    transient double m_E;
    int m_Frequency;
    double m_Maturity;
    /** value used in function func() */
    transient double m_N;
    double m_Par;
    double m_Rate;
    double m_Redemption;
    double m_Settlement;

	/**
	 * Constructor
	 *
	 */
    public YIELD() {
        setparamDefIndex((byte) 59);    
        setParamTypeIndex((byte) 1);

        formatChangePolicy = 1;
    }

	/**
	 * Returns expected parameter types
	 */
    public int[] getParamClasses() {
        return paramClasses;
    }

	/**
	 * Returns converted parameter types
	 */
    public int[] getRealParamClasses() {
        return realParamClasses;
    }

	/**
	 * Returns returnning type.
	 */
    public int getReturnClass() {
        return 1;
    }

	/**
	 * Returns value of calculation.
	 */
    protected final Object get(ABook book, Object[] param, int rowIndex, int colIndex, int sheetIndex, int commandOptions, int thisFormulaType, byte parserVersion, boolean parserCompatible) {
        Object result;
        
        try {         
            DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
            converter.init(rowIndex, colIndex, sheetIndex, 0, 0);

            double settlement = converter.getDoubleValue(param[0]);
            // Negative settlement fails before the remaining arguments are converted.
            if(settlement < 0) throw new FunctionException(CVErr.NUM);
            double maturity = converter.getDoubleValue(param[1]);
            double rate = converter.getDoubleValue(param[2]);
            double price = converter.getDoubleValue(param[3]);
            double redemption = converter.getDoubleValue(param[4]);
            // Frequency is truncated to an int before the check against 1, 2 and 4.
            int frequency = intValue(converter.getDoubleValue(param[5]));

            int basis = 0;
            if(param.length == 7 && !(param[6] instanceof MissArg)) {
                basis = intValue(Double.valueOf(converter.getDoubleValue(param[6])));
            }

            double result_d = YIELD.yield(book.getOptions().is1904Date(), settlement, maturity, rate, price, redemption, frequency, basis);
            result = new Double(result_d);
         
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable t) {
    		TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
    		result = new CVErr(CVErr.VALUE);
		}
        
        return result;
    }

    /**
	 * Sets all the parameters into instance variables. They are used in function func()
	 * 
	 * @exception com.tf.spreadsheet.doc.func.FunctionException 
	 */ 
	public void setParams( boolean is1904, double settlement, double maturity, double rate, double par, double redemption, int frequency, int basis ) throws FunctionException  {

		m_Settlement = settlement;
		m_Maturity = maturity;
		m_Rate = rate;
		m_Par = par;
		m_Redemption = redemption;
		m_Frequency = frequency;
		m_Basis = basis;

		// The coupon quantities are computed once here so that func stays cheap across bisection
		// steps. Their order does not matter because each depends only on the stored inputs.
		m_Dsc = COUPDAYSNC.coupdaysnc(is1904, m_Settlement, m_Maturity, m_Frequency, m_Basis );
		m_E = COUPDAYS.coupdays(is1904, m_Settlement, m_Maturity, m_Frequency, m_Basis );
		m_N = COUPNUM.coupnum(is1904, m_Settlement, m_Maturity, m_Frequency, m_Basis );
		m_A = COUPDAYBS.coupdaybs(is1904, m_Settlement, m_Maturity, m_Frequency, m_Basis );
	}

	/** 
	 * This function calculates the price for the given yield and returns its difference from the actual price.
	 * 
	 * @param yield yield 
	 * @exception com.tf.spreadsheet.doc.func.FunctionException 
	 */ 
	public double func(double yield) throws FunctionException {

		// mul is the fraction of the current coupon period remaining before the next coupon.
		double mul = m_Dsc / m_E;
		// The redemption is discounted over N-1+mul periods, so the first coupon is a partial
		// period away.
		double price = m_Redemption / Math.pow( (1 + yield / m_Frequency), m_N-1+mul );

		double price2 = 0.;
		// Each of the N coupons is discounted at k-1+mul periods.
		for( int k = 1; k <= m_N; ++k ) {
			price2 += 100. * m_Rate / m_Frequency / Math.pow(yield / m_Frequency + 1, k-1+mul );
		}

		price += price2;
		// Accrued interest for the elapsed part of the period is subtracted, giving the clean
		// price.
		price -= 100 * (m_Rate / m_Frequency) * (m_A / m_E );
		// Subtracting the market price makes the root of func the yield at which the model price
		// equals that price.
		price -= m_Par;

		return price;
	}

	/**
	 * Returns the yield on a security that pays periodic interest.
	 * 
	 * @exception com.tf.spreadsheet.doc.func.FunctionException 
	 */ 
	static public double yield(boolean is1904, double settlement, double maturity, double rate, double price, double redemption, int frequency, int basis) throws FunctionException {

		// A zero coupon rate is allowed, but redemption must be positive.
		if(rate <0  || redemption <= 0) throw new FunctionException(CVErr.NUM);
		// Only annual, semiannual and quarterly frequencies are accepted.
		if(frequency != 1 && frequency != 2 && frequency != 4 ) throw new FunctionException(CVErr.NUM);
		if(basis<0 || basis> 4) throw new FunctionException(CVErr.NUM);

		// Dates are truncated to whole days before the coupon schedule is built.
		settlement = Math.floor(settlement);
		maturity = Math.floor(maturity);

		// A fresh instance is used per call because the fields hold the state for one computation.
		YIELD yieldobj = new YIELD();
		yieldobj.setParams( is1904, settlement, maturity, rate, price, redemption, frequency, basis );

		Bisect solver = new Bisect(yieldobj);

		// The yield is searched only within 0 to 5, so negative yields or yields above 500% are
		// never found and end as error code 5.
		solver.setMin(0.);
		solver.setMax(5.);
		solver.setMinError(1.e-7);

		try {
			double min_max[] = solver.getInitialRange();
			return solver.getSolution(min_max[0], min_max[1]);
		}
		catch(Bisect.NonComputableException e) {
			throw new FunctionException(CVErr.NUM);
		}
	}
}
