package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * DURATION calculates the Macauley duration for an assumed par value of $100. Duration is defined as the weighted average of the present value
 * of cash flows and is used as a measure of a bond price's response to changes in yield.
 * <br><br><b>Syntax</b><br>
 * DURATION(settlement,maturity,coupon,yld,frequency[,basis])
 * Settlement is the security settlement date. The security settlement date is the date after the issue date when the security is traded to the
 * buyer.The issue date is the date when the security is issued.
 * <br><br>Maturity is the security maturity date. The maturity date is the date when the security expires.
 * <br> <br>Coupon is the percentage coupon rate of the security.
 * <br> <br>Yld is the annual yield of the security.
 * <br> <br>Frequency is the number of coupon payments per year. For annual payments, frequency = 1; for semiannual, frequency = 2; for quarterly,
 * frequency = 4.
 * <br> <br>Basis is the type of day count basis to use.
 * <br> <br>Return type is Double.
 * 
 * 
 * */
public class DURATION extends Function
{
    private static final int[] paramClasses = {3, 3, 3, 3, 3, 3};
    
    private static final int[] realParamClasses = {1, 1, 1, 1, 1, 1};
    
    /**
     * Constructs a DURATION object.
     */
    public DURATION()
    {
        setparamDefIndex((byte)53);
        setParamTypeIndex((byte)1);
        formatChangePolicy = 1;
    }

    /**
     * Returns the parameters of this.
     *
     * @return paramClasses
     */
    public int[] getParamClasses()
    {
        return paramClasses;
    }
    
    /**
     * Returns array of parameters specifying whether each argument should be passed by value or reference.
     *
     * @return int[] An array of parameters specifying whether each argument should be passed by value or reference.
     */
    public int[] getRealParamClasses() {
    	return realParamClasses; 
    }

    /**
     * This method returns the class of return datatype of this (i.e. BYVALUE,BYREFERENCE or ARRAY).
     *
     * @return returnClass
     */
    public int getReturnClass()
    {
        return 1;
    }

    /**
     * This method returns the result of DURATION function.
     *
     * @return result
     */
    protected final Object get(ABook book, Object params[], int colFirst, int rowFirst, int colLast,
                        int rowLast, int colIndex, byte sheetIndex,boolean addToFormulaTracerInfo)
    {
        Object result = null;
        try
        {
            DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
            converter.init(colFirst, rowFirst, colLast, 0, 0);
            double settlement = converter.getDoubleValue(params[0]);
            double maturity = converter.getDoubleValue(params[1]);
            double coupon = converter.getDoubleValue(params[2]);
            double yld = converter.getDoubleValue(params[3]);
            int frequency = intValue(converter.getDoubleValue(params[4]));
            int basis = 0;
            // Basis defaults to 0 when the sixth argument is omitted or missing.
            if (params.length == 6 && !(params[5] instanceof MissArg))
            {
                basis = intValue(Double.valueOf(converter.getDoubleValue(params[5])));
            }

            result = new Double(duration(book.getOptions().is1904Date(), settlement, maturity, coupon, yld, frequency, basis));
        }
        catch (FunctionException ex)
        {
            result = new CVErr(ex.getErrorType());
        }
        catch (Throwable ex)
        {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            result = new CVErr(CVErr.VALUE);
        }

        return result;
    }
    
    /**
     * This method returns the Duration on the basis of setlement date ,maturity
     *
     * @param use1904
     * @param settlement
     * @param maturity
     * @param coupon
     * @param yld
     * @param frequency
     * @param basis
     *
     * @return double.
     * @throws FunctionException
     */
    public static double duration(boolean use1904, double settlement, double maturity, double coupon, double yld, int frequency, int basis) throws FunctionException
    {
        // Validation order decides which error is reported, but every failure here is error 5.
        if (coupon < 0 || yld < 0)
        {
            throw new FunctionException(CVErr.NUM);
        }
        if (frequency != 1 && frequency != 2 && frequency != 4)
        {
            throw new FunctionException(CVErr.NUM);
        }
        if (basis < 0 || basis > 4)
        {
            throw new FunctionException(CVErr.NUM);
        }
        // Settlement must be strictly before maturity.
        if (settlement >= maturity)
        {
            throw new FunctionException(CVErr.NUM);
        }
        
        // Fractions of a day are dropped before any coupon schedule is computed.
        double fSettle = Math.floor(settlement);
        double fMaturity = Math.floor(maturity);
        // Although named like the previous coupon date, this holds the days from settlement to the
        // next coupon.
        double fCouppcd = COUPDAYSNC.coupdaysnc(use1904, fSettle, fMaturity, frequency, basis);
        double fDur, fMp;
        fDur = fMp = 0.0;
        double fNumOfCoups = COUPNUM.coupnum(use1904, fSettle, fMaturity, frequency, basis);
        // Fraction of the current coupon period still to run before the first payment.
        double fdsc = fCouppcd / COUPDAYS.coupdays(use1904, fSettle, fMaturity, frequency, basis);

        // Time-weighted present value of the 100 redemption, with time measured in coupon periods.
        double fl = 100.0 * (fNumOfCoups - 1.0 + fdsc) / Math.pow(1.0 + yld / (double) frequency, (fNumOfCoups - 1.0 + fdsc));

        // Each coupon is discounted and weighted by its time in periods from settlement; the loop
        // bound compares against a double count.
        for (int i = 1; i <= fNumOfCoups; i++) 
        {
            fDur += 100.0 * coupon / (Math.pow(1.0 + yld / (double) frequency, (i - 1.0 + fdsc)) * (double) frequency) * ((double) (i - 1) + fdsc);
        }

        fDur += fl;
        // The price of the bond is the same discounted redemption plus all discounted coupons,
        // built in the next loop.
        double fdiv = 100.0 / Math.pow(1.0 + yld / (double) frequency, fNumOfCoups - 1.0 + fdsc);

        for (int i = 1; i <= fNumOfCoups; i++) 
        {
            fMp += 100.0 * coupon / (Math.pow(1.0 + yld / (double) frequency, i - 1.0 + fdsc) * (double) frequency);
        }

        fMp += fdiv;
      
        // Weighted time divided by price gives duration in periods; dividing by frequency converts
        // it to years.
        return fDur / fMp / (double) frequency;
    }
}
