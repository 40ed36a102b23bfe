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
 * DISC returns the discount rate of a security.
 * <br><br><b>Syntax</b><br>
 * DISC(settlement,maturity,pr,redemption[,basis])
 * <br><br>Return type is Double.
 * 
 * */
public class DISC extends Function
{
    private static final int[] paramClasses = {3, 3, 3, 3, 3};
    private static final int[] realParamClasses = {1, 1, 1, 1, 1};
        
    /**
     * Constructs a DISC object.
     */
    public DISC()
    {
        setparamDefIndex((byte)27);
        setParamTypeIndex((byte)1);
        formatChangePolicy = 1;
    }

    /**
     * This method returns the array of classes of this.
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
     * This method returns the class of return datatype of this (i.e. BYVALUE, BYREFERENCE or ARRAY).
     *
     * @return returnClass
     */
    public int getReturnClass()
    {
        return 1;
    }

    /**
     * This method returns the result of DISC function.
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
            double pr = converter.getDoubleValue(params[2]);
            double redemption = converter.getDoubleValue(params[3]);
            int basis = 0;
            // Basis defaults to 0 when the fifth argument is absent or passed as a missing
            // argument.
            if (params.length == 5 && !(params[4] instanceof MissArg))
            {
                basis = intValue(Double.valueOf(converter.getDoubleValue(params[4])));
            }
            
            // The book's 1904 date setting is passed on so serial dates are read in the workbook's
            // own date system.
            result = new Double(disc(book.getOptions().is1904Date(), settlement, maturity, pr, redemption, basis));
            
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
     * Returns the discount rate of a security.
     * 
     * @param use1904
     * @param settlement
     * @param maturity
     * @param pr
     * @param redemption
     * @param basis
     * @return 
     * @throws com.tf.spreadsheet.doc.func.FunctionException 
     */
    public static double disc(boolean use1904, double settlement, double maturity, double pr, double redemption, int basis) throws FunctionException
    {
        // Price and redemption must be positive; the dates are not checked here.
        if (pr <= 0 || redemption <= 0)
        {
            throw new FunctionException(CVErr.NUM);
        }
        // Dates are floored to whole days first. Example: pr 95, redemption 100 over half a year
        // gives 5 / (0.5 * 100) = 0.1.
        return (redemption - pr)
                / (YEARFRAC.yearfrac(use1904, true, Math.floor(settlement), Math.floor(maturity), basis) * redemption);
    }
}
