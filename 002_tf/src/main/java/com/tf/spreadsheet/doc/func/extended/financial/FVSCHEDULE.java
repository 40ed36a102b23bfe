package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * FVSCHEDULE returns the future value of an initial principal after applying a series of compound interest rates.
 * <br><br><b>Syntax</b><br>
 * FVSCHEDULE(principal,schedule)<br><br>
 * principal is the present value.<br><br>
 * schedule is an array or range of interest rates to apply.<br><br>
 * Return type is Double.
 * 
 * */
public class FVSCHEDULE extends Function
{
    private static final int[] paramClasses = {3, 3};
    
    private static final int[] realParamClasses = {1, 2};

    /**
     * Constructs a FVSCHEDULE object.
     */
    public FVSCHEDULE()
    {
        setparamDefIndex((byte)54);
        setParamTypeIndex((byte)3);
        formatChangePolicy = 1;
    }

    /**
     * This method returns the parameter's clsses of this.
     * Ex) BYVALUE and BYREFERENCE.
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
     * Returns the FVSCHEDULE result.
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
            // This limits the principal to a single-cell reference value.
            converter.setRefOnlySingle(true);
            double principal = converter.getDoubleValue(args[0]);
            
    		DoubleArrayParamConverter doubleArrayConverter = getExtendedDoubleArrayParamConverter(book);
    		doubleArrayConverter.init(colFirst, 0, 0);
    		// The schedule is converted to a vector of doubles.
    		IDerefVector schedules = CVFuncUtility.getDoubleParamVector(book, colFirst, new Object[]{args[1]}, doubleArrayConverter);
    		// This flag is changed only after the vector has been built.
    		doubleArrayConverter.setMissArgValueTo1(false);
                    
            result = new Double(fvschedule(principal, schedules));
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
     * Returns the future value of an initial principal after applying a series of compound interest rates.
     *
     * @param principal
     * @param schedule
     *
     * @return double.
     * @throws FunctionException
     */
    public static double fvschedule(double principal, IDerefVector schedule) throws FunctionException
    {
        double result = principal;
        IDerefVector.Iterator iter = schedule.iterator();
        while(iter.hasNext()) 
        {
            try
            {
                double nValue = iter.getDouble();
                // Each rate compounds the running value: 100 with rates 0.1 and 0.2 becomes 110,
                // then 132.
                result += nValue * result;
            } 
            catch(SkipException e) //discard
            {
                
            }
        }

        return result;
    }
}
