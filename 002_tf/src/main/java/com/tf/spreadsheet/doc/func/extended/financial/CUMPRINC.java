package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.PPMT;

/**
 * CUMPRINC  returns the cumulative principal paid on a loan between start_period and end_period.
 * <br><br><b>Syntax</b><br>
 * CUMPRINC(rate,nper,pv,start_period,end_period,type)<br><br>
 * rate is the interest rate.<br><br>
 * nper is the total number of payment periods.<br><br>
 * pv is the present value.<br><br>
 * start_period is the first period in the calculation. Payment periods are numbered beginning with 1.<br><br>
 * end_period is the last period in the calculation.<br><br>
 * type is the timing of the payment.<br>
 * <table border="1" cellspacing="0" cellpadding="3">
 * <tr><td>0 or omitted </td><td> Payment at the end of the period</td></tr>
 * <tr><td>1</td><td> Payment at the beginning of the period</td></tr>
 * </table><br>
 * Return type is Double.
 * 
 * */
public class CUMPRINC extends Function
{   
    private static final int[] paramClasses = {3, 3, 3, 3, 3, 3};
    private static final int[] realParamClasses = {1, 1, 1, 1, 1, 1};
    
    /**
     * Constructs a CUMPRINC object.
     */
    public CUMPRINC()
    {
        setparamDefIndex((byte)64);
        setParamTypeIndex((byte)1);
        formatChangePolicy = 1;
    }

    /**
     * This method returns the array of class of this.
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
     * Returns the CUMPRINC result.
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
            // As in the other functions, integer arguments are truncated by intValue before
            // cumprinc validates them.
            int nper = intValue(converter.getDoubleValue(args[1]));
            double pv = converter.getDoubleValue(args[2]);
            int startPer = intValue(converter.getDoubleValue(args[3]));
            int endPer = intValue(converter.getDoubleValue(args[4]));
            int type = intValue(converter.getDoubleValue(args[5]));

            result = new Double(cumprinc(rate, nper, pv, startPer, endPer, type));
        }
        catch (FunctionException ex)
        {
            result = new CVErr(ex.getErrorType());
        }
        catch (Throwable ex)
        {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            // Unexpected failures are logged and mapped to error code 2 so the cell shows an error
            // value.
            result = new CVErr(CVErr.VALUE);
        }

        return result;
    }
    
    /**
     * Calculates the cumulative principal paid on a loan between start_period and end_period.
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
    public static double cumprinc(double rate, int nper, double pv, int start_period, int end_period, int type) throws FunctionException
    {
        double result = 0d;
        
        // Rate, period count and present value must all be strictly positive, otherwise error 5.
        if (rate <= 0 || nper <= 0 || pv <= 0)
        {
            throw new FunctionException(CVErr.NUM);
        }
        // The period range must start at 1 or later and must not be reversed.
        if (start_period <= 0 || end_period <= 0 || start_period > end_period)
        {
            throw new FunctionException(CVErr.NUM);
        }
        // Timing must be exactly 0 or 1.
        if (type != 0 && type != 1)
        {
            throw new FunctionException(CVErr.NUM);
        }

        // Inclusive on both ends; each period's principal part comes from PPMT with a future value
        // of 0.
        for (int per = start_period; per <= end_period; per++)
        {
            result += PPMT.ppmt(rate, per, nper, pv, 0.0, type);
        }

        return result;
    }
}
