package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;

/**
 * Returns the correlation coefficient of the array1 and array2 cell ranges.
 * Use the correlation coefficient to determine the relationship between two properties. 
 * For example, you can examine the relation between a region's average temperature and use
 * of air conditioners.
 * 

 Syntax 
 CORREL(array1,array2)
 Array1, Array2 :Two cell ranges of values. The values should 
			     be either numbers, or names, arrays, or references that contain numbers. 
				Empty cells and text values are ignored; cells with the value zero are included 
				The arrays array1 and array2 must have the same number of data points.            */
public class CORREL extends Function
{
    /**
     * Both arguments use parameter class 2, the same class COVAR declares for its two arrays.
     */
    private static final int[] paramClasses = { 2, 2 };

    public CORREL()
    {
        missArgPolicy = 1;
        missArg = MISS_ARG_AS_VALUE_ERR;
        setparamDefIndex((byte)2);
        setParamTypeIndex(((byte)(( ((byte) 0) ) | ( ((byte) 1) ) | ( ((byte) 16) ))));
    }

    public int[] getParamClasses()
    {
        return paramClasses;
    }

    public int getReturnClass()
    {
        return 1;
    }

    public boolean isArrayOperator()
    {
        return true;
    }

    public boolean isArrayOperand()
    {
        return false;
    }

    /**
     * Each argument is converted on its own, and the two vectors are later paired position by
     * position.
     */
    protected final Object get(ABook book, Object[] params, int rowIx, int colRef1, int colRef2, int rowRef1, int rowRef2, byte rowColFlag, boolean needIntersection)
    {
        Object ret;
        try
        {

            final DoubleArrayParamConverter pcv = getDoubleArrayParamConverter(book);
            // The two init constants differ from COVAR's by a single bit, so the arrays are not
            // converted exactly as COVAR converts them.
            pcv.init(rowIx, 1073742852, 16777473);
            pcv.setExternalStringError(true);
            // Each parameter is wrapped in a one-element array so that array1 and array2 become
            // separate vectors rather than one merged list.
            final IDerefVector args1 = CVFuncUtility.getDoubleParamVector(book, rowIx, new Object[]{params[0]}, pcv, null);
            final IDerefVector args2 = CVFuncUtility.getDoubleParamVector(book, rowIx, new Object[]{params[1]}, pcv, null);
            final double result = correl(args1, args2);
            ret = new Double(result);
        }
        catch(FunctionException e)
        {
            ret = new CVErr(e.getErrorType());
        }
        catch (Throwable t)
        {
        	TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            ret = new CVErr(CVErr.VALUE);
        }
        return ret;
    }

    /**
     * Cov(X,Y) = SUM((Xi - Exp[X]) * (Yi - Exp[Y])) / n
     * corr(X,Y) = Cov(X,Y)/{(StdDevPop(X)*StdDevPop(Y)}
     */
    public double correl(double[] args1, double[] args2) throws FunctionException
    {
        final double cov = cov(args1, args2);
        final double std1 = STDEVP.stdevp(args1);
        final double std2 = STDEVP.stdevp(args2);
        
        // A constant series has zero population deviation, and that case raises error type 1
        // before the division is attempted.
        if(std1 == 0 || std2 == 0)
        {
            throw new FunctionException(CVErr.DIV0);
        }
        final double result = cov / (std1 * std2);
        // This catches overflow or NaN coming from extreme inputs after the divide.
        if(Double.isInfinite(result) || Double.isNaN(result))
        {
            throw new FunctionException(CVErr.NUM);
        }
        return result;
    }

    public double correl(IDerefVector args1, IDerefVector args2) throws FunctionException
    {
        final double cov = cov(args1, args2);
        
        final double[] stdevps = new double[2];
        // Both deviations are filled into stdevps in a single call, index 0 for args1 and index 1
        // for args2.
        STDEVP.stdevp(args1, args2, stdevps);
        
        if(stdevps[0] == 0 || stdevps[1] == 0)
        {
            throw new FunctionException(CVErr.DIV0);
        }
        final double result = cov / (stdevps[0] * stdevps[1]);
        if(Double.isInfinite(result) || Double.isNaN(result))
        {
            throw new FunctionException(CVErr.NUM);
        }
        return result;
    }
    
    /**
     * Equal array lengths are required, otherwise error type 6 is raised. The sum is divided by n,
     * not n-1. For example, {1,2,3} with {2,4,6} gives 4/3.
     */
    public synchronized static double cov(double[] args1, double[] args2)
        throws FunctionException
    {
        if(args1.length != args2.length)
        {
            throw new FunctionException(CVErr.NA);
        }
        final double avg1 = AVERAGE.average(args1);
        final double avg2 = AVERAGE.average(args2);
        final int count = args1.length;
        double result = 0;
        for(int i = 0; i < count; ++i)
        {
            result += (args1[i] - avg1) * (args2[i] - avg2);
        }
        result /= count;
        return result;
    }
    
    public synchronized static double cov(IDerefVector args1, IDerefVector args2)
        throws FunctionException
    {
        double result = 0;
        final double[] avgs = new double[2];
    
        // The count returned is the number of pairs kept, and it becomes the divisor below.
        int count = AVERAGE.average(args1, args2, avgs);
        final IDerefVector.Iterator iter1, iter2;
        // Lengths are compared before skips are applied, so vectors of different lengths raise
        // error type 6.
        if (args1.getCount() == args2.getCount()) {
        	 iter1 = args1.iterator();
             iter2 = args2.iterator();
        } else {
        	throw new FunctionException(CVErr.NA);
        }
        
        double value1, value2;
        for (; iter1.hasNext();) {
        	// hasNext is called on iter2 only to keep it in step with iter1, and its result is
        	// ignored.
        	iter2.hasNext();
    		try {
    			value1 = iter1.getDouble();
			} catch (SkipException e) {
				// skipped in the first vector: skip the paired value as well
				try {
					iter2.getDouble();
				} catch (SkipException e2) {
				}
			    continue;
			}
    		try {
    			value2 = iter2.getDouble();
			} catch (SkipException e) {
			    // When only the second value is skipped, the first value is dropped with it and
			    // the pair contributes nothing.
			    continue;
			}
            result += (value1 - avgs[0]) * (value2 - avgs[1]);
		}
        
        // Both vectors record the kept-pair count for callers that read it later.
        args1.setRealCount(count);
        args2.setRealCount(count);
        // If count is zero, this produces NaN, and correl later turns that into error type 5.
        result /= count;
        return result;        
    }
}
