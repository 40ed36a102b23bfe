package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * EFFECT returns the effective annual interest rate, given the nominal annual interest rate and the number of compounding periods per year.
 * <br><br><b>Syntax</b><br>
 * EFFECT(nominal_rate,npery)
 * <br><br>nominal_rate is the nominal interest rate.
 * npery is the number of compounding periods per year.
 * <br><br>Return type is Double.
 * 
 * 
 * */
public class EFFECT extends Function
{
    
    private static final int[] paramClasses = {3, 3};
    
    private static final int[] realParamClasses = {1, 1};

    /**
     * Constructs a EFFECT object.
     */
    public EFFECT()
    {
        setparamDefIndex((byte)1);
        setParamTypeIndex((byte)1);
        formatChangePolicy = 1;
    }

    /**
     * This method returns the parameter's classes of this.
     * Ex) BYVALUE,BYREFERENC, ARRAY etc...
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
     * This method returns the class of return datatype of this(i.e. BYVALUE,BYREFERENC or ARRAY)
     *
     * @return returnClass
     */
    public int getReturnClass()
    {
        return 1;
    }
   
    /**
     * This method returns the result of EFFECT function.
     *
     * @param book
     * @param params
     * @param colFirst
     * @param rowFirst
     * @param colLast
     * @param rowLast
     * @param colIndex
     * @param sheetIndex
     * @param addToFormulaTracerInfo
     * @return 
     */
    protected final Object get(ABook book, Object params[], int colFirst, int rowFirst, int colLast,
                        int rowLast, int colIndex, byte sheetIndex,boolean addToFormulaTracerInfo)
    {
        Object result = null;
        try
        {
            DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
            converter.init(colFirst, rowFirst, colLast, 0, 0);

            double nominal_rate = converter.getDoubleValue(params[0]);
            double npery = converter.getDoubleValue(params[1]);

            result = new Double(effect(nominal_rate, npery));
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
     * Returns the effective annual interest rate, given the nominal annual interest rate and the number of compounding periods per year.
     *
     * @param nominal_rate
     * @param npery
     *
     * @return double.
     * @throws FunctionException
     */
    public static double effect(double nominal_rate, double npery) throws FunctionException
    {
        // The rate must be positive and there must be at least one compounding period per year.
        if ((nominal_rate <= 0) || (npery < 1))
        {
            throw new FunctionException(CVErr.NUM);
        }
        
        // The period count is truncated, so 4.7 compounds 4 times.
        int npery0 = (int)npery;
        double npery1 = Math.floor(npery0);
        
        // Example: 0.12 with 4 periods is 1.03 ^ 4 - 1, about 0.1255.
        return Math.pow(nominal_rate / npery0 + 1.0, npery1) - 1.0;
    }
}
