package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * DOLLARDE converts a dollar price expressed as a fraction, into a dollar price expressed as a decimal number.
 * <br><br><b>Syntax</b><br>
 * DOLLARDE(fractional_dollar, fraction)<br><br>
 * fractional_dollar A number expressed as an integer part and a fraction part, separated by a decimal symbol.<br><br>
 * fraction The integer to use in the denominator of the fraction.<br><br>
 * Return type is Double.
 * 
 * */
public class DOLLARDE extends Function
{
    
    private static final int[] paramClasses = {3, 3};
    
    private static final int[] realParamClasses = {1, 1};

    /**
     * Constructs a DOLLARDE object.
     */
    public DOLLARDE()
    {
        setparamDefIndex((byte)1);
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
     * This method returns class of return datatype of this (i.e. BYVALUE, BYREFERENCE or ARRAY).
     *
     * @return returnClass
     */
    public int getReturnClass()
    {
        return 1;
    }

    /**
     * This method returns the result of DOLLARDE function.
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

            double fractional_dollar = converter.getDoubleValue(params[0]);
            // The denominator is truncated to an integer before dollarde sees it.
            int fraction = intValue(converter.getDoubleValue(params[1]));
          
            result = new Double(dollarde(fractional_dollar, fraction));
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
     * Converts a dollar price expressed as a fraction into a dollar price expressed as a decimal number.
     *
     * @param fractional_dollar
     * @param fraction
     *
     * @return double.
     * @throws FunctionException if it occurs the conditions of parameters is illegal.
     */
    public static double dollarde(double fractional_dollar, int fraction) throws FunctionException
    {
        double dReturn = fractional_dollar;

        // Zero denominator gives error code 1, while a negative one gives error 5.
        if (fraction == 0)
        {
            throw new FunctionException(CVErr.DIV0);
        }
        if (fraction < 0)
        {
            throw new FunctionException(CVErr.NUM);
        }
        // A denominator that is a power of 10 (1, 10, 100, ...) returns the input unchanged.
        if (Math.pow(10, (int) Math.log10(fraction)) != fraction)
        {
            int fractDigit = 0;

            // Counts decimal digits of the denominator: 16 gives 2.
            for (int nFract = fraction; nFract != 0; nFract = nFract / 10)
            {
                fractDigit++;
            }

            double dInteger = Math.floor(fractional_dollar);
            double dFraction = fractional_dollar - dInteger;

            // Example: 1.02 with fraction 16 is 1 + 0.02 * 100 / 16 = 1.125.
            dReturn = dInteger + dFraction * Math.pow(10, fractDigit) / fraction;
        }

        return dReturn;
    }
}
