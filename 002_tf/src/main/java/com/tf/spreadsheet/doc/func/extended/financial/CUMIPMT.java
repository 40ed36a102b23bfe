package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.IPMT;

/**
 * CUMIPMT calculates the cumulative interest paid on a loan or investment between a start period and an end period.
 * <br><br><b>Syntax</b><br>
 * CUMIPMT(rate, nper, pv, start_period, end_period, type)<br><br>
 * rate is the interest rate.<br><br>
 * nper is the total number of payment periods.<br><br>
 * pv is the present value (or the total value that a series of future payments is worth now).<br><br>
 * start_period is the first period in the calculation. Payment periods are numbered beginning with 1.<br><br>
 * end_period is the last period in the calculation.<br><br>
 * type is the timing of the payment.<br>
 * <table border="1" cellspacing="0" cellpadding="3">
 * <tr><td><b>0 or omitted </b></td><td>  Payment at the end of the period</td></tr>
 * <tr><td><b>1</b></td><td>  Payment at the beginning of the period</td></tr>
 * </table><br>
 * Return type is Double. 
 * 
 * */
public class CUMIPMT extends Function
{
   
    private static final int[] paramClasses = {3, 3, 3, 3, 3, 3};
    
    private static final int[] realParamClasses = {1, 1, 1, 1, 1, 1};
    /**
     * Constructs a CUMIPMT object.
     */
    public CUMIPMT()
    {
        setparamDefIndex((byte)64);
        setParamTypeIndex((byte)1);
        formatChangePolicy = 1;
    }

    /**
     * returns array of class of this.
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
     * Returns the CUMIPMT result.
     *
     * @param book The book that called this function.
     * @param args Arguments sent to the function by Formula.getValue().
     * @param colFirst colFirst.
     * @param rowFirst rowFirst.
     * @param colLast colLast.
     * @param rowLast rowLast.
     * @param colIndex colIndex.
     * @param sheetIndex The sheet index of a parameter of nRow0, nCol0.
     *
     * @return result
     */
    protected final Object get(ABook book, Object args[], int colFirst, int rowFirst, int colLast,
                        int rowLast, int colIndex, byte sheetIndex,boolean addToFormulaTracerInfo)
    {
        Object result = null;
        try
        {
            DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
            converter.init(colFirst, rowFirst, colLast, 0, 0);
            double rate = converter.getDoubleValue(args[0]);
            // Arguments are read in formula order, and each integer argument is truncated through
            // intValue before validation, so 2.9 periods becomes 2.
            int nper = intValue(converter.getDoubleValue(args[1]));
            double pv = converter.getDoubleValue(args[2]);
            int startPer = intValue(converter.getDoubleValue(args[3]));
            int endPer = intValue(converter.getDoubleValue(args[4]));
            int type = intValue(converter.getDoubleValue(args[5]));

            // Only this value is returned; any FunctionException from cumipmt becomes a CVErr with
            // its error type instead of propagating.
            result = new Double(cumipmt(rate, nper, pv, startPer, endPer, type));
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
     * This method returns the cumulative interest paid on a loan or investment between a start period and an end period.
     *
     * @param rate
     * @param nper
     * @param pv
     * @param start_period
     * @param end_period
     * @param type
     *
     * @return double.
     * @throws FunctionException
     */
    public static double cumipmt(double rate, int nper, double pv, int start_period, int end_period, int type) throws FunctionException
    {
        double result = 0d;
        
        // A zero or negative rate, period count or present value is rejected with error 5 before
        // any period is summed.
        if (rate <= 0 || nper <= 0 || pv <= 0)
        {
            throw new FunctionException(CVErr.NUM);
        }
        // Periods are numbered from 1, and an empty range (start after end) is an error rather
        // than a zero sum.
        if (start_period <= 0 || end_period <= 0 || start_period > end_period)
        {
            throw new FunctionException(CVErr.NUM);
        }
        // Only the two timing codes 0 and 1 are accepted; any other integer raises error 5.
        if (type != 0 && type != 1)
        {
            throw new FunctionException(CVErr.NUM);
        }

        // Both ends are inclusive: start 2, end 4 sums the interest of periods 2, 3 and 4 with fv
        // fixed at 0.
        for (int per = start_period; per <= end_period; per++)
        {
            result += IPMT.ipmt(rate, per, nper, pv, 0.0, type);
        }

        return result;
    }
}
