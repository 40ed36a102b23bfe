package com.tf.spreadsheet.doc.func.standard.statistical;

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
 * The FORECAST() function calculates, or predicts, a future value by using
 * existing values. The predicted value is a y-value for a given x-value.
 * The known values are existing x-values and y-values, and the new value
 * is predicted by using linear regression. You can use this function to
 * predict future sales, inventory requirement, or consumer trends.
 * 
 * SYNTAX
 *     FORECAST( x, known_ys, known_xs )
 * X is the data point for which you want to predict a value.
 * Known_ys is the dependent array or range of data.
 * Known_xs is the independent array or range of data.
 * NOTES
 * If the referenced argument contains strings, boolean values, or
 *  empty cells, those values are ignored.
 * If known_ys and known_xs have different numbers of values,
 *  FORECAST() returns the #N/A error value.
 * If known_xs has a variance of 0 (contains just one unique
 *  value), FORECAST() returns the #DIV/0! error value.
 *   
 */
public class FORECAST extends Function {

	private static final int[] paramClasses = new int[] {1,
		2, 2 };

	public FORECAST() {
		missArgPolicy = 1;
		setparamDefIndex((byte)40);
		setParamTypeIndex((byte)6);
	}
	
	@Override
	public Object getMissArg(int index) {
		 // A missing x counts as 0, but a missing known_ys or known_xs gives #VALUE!.
		 return index == 0 ? MISS_ARG_AS_ZERO : MISS_ARG_AS_VALUE_ERR;
	}
	
	@Override
	public int[] getParamClasses() {
		return paramClasses;
	}

	@Override
	public int getReturnClass() {
		return 1;
	}
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object get(ABook book, Object[] params, int sheet, int row, int col,
            int refSheet, int refRow, byte refFlags, boolean isNameFormula) {

        try {
        	// Checks parameters
        	DoubleParamConverter dConverter = getDoubleParamConverter(book);
            dConverter.init(sheet, row, col);
        	double x = dConverter.getDoubleValue(params[0]);
        	
        	// Parameter check
            DoubleArrayParamConverter converter = getDoubleArrayParamConverter(book);
            converter.init(sheet, 1073742852, 16777473);

            IDerefVector knownYs, knownXs;

            knownYs = CVFuncUtility.getDoubleParamVector(book, sheet, new Object[]{params[1]}, converter);
            knownXs = CVFuncUtility.getDoubleParamVector(book, sheet, new Object[]{params[2]}, converter);
            
            return new Double(forecast(x, knownYs, knownXs));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable th) {
        	TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * Least-squares line through paired points, evaluated at x. Pairs are taken by position, so
     * both vectors must report the same count, otherwise the result is #N/A.
     */
    public double forecast(double x, IDerefVector knownYs, IDerefVector knownXs) throws FunctionException {
    	if (knownXs.getCount() != knownYs.getCount())
    		throw new FunctionException(CVErr.NA);
    	
    	IDerefVector.Iterator xIt = knownXs.iterator();
    	IDerefVector.Iterator yIt = knownYs.iterator();
		int count = 0;
    	double sumX = 0;
		double sumXX = 0;
        double sumXY = 0;
    	double sumY = 0;
    	while (xIt.hasNext()) {
    		// Called only to advance yIt in step with xIt; its result is ignored because the
    		// counts were checked equal.
    		yIt.hasNext();
    		
    		double xValue, yValue;
    		
    		try {
    			xValue = xIt.getDouble();
    		} catch (SkipException e) {
    			// keep both iterators in step
    			try {
    				yIt.getDouble();
    			} catch (SkipException e1) {
    				
    			}
    			continue;
    		}
    		
    		// If y is skipped, the pair is dropped; x has already been read, so the iterators stay
    		// aligned.
    		try {
    			yValue = yIt.getDouble();
    			
    			sumXX += xValue * xValue;
    			sumXY += xValue * yValue;
    			sumX += xValue;
    			sumY += yValue;
    			
    			count++;
    		} catch (SkipException e) {
    			
    		}
    	}
    	
    	// This is n times the sum of squared deviations of x. It is zero when every used x is
    	// equal or no pair was used, and the result is then #DIV/0!.
    	double denominator = count * sumXX - sumX * sumX;
    	
    	if (denominator == 0)
    		throw new FunctionException(CVErr.DIV0);
    	
    	// calculate the regression coefficients
    	double b = (count * sumXY - sumX * sumY) / denominator;
    	// Intercept. For example, pairs (1,2),(2,4),(3,6) give n=3, sumX=6, sumXX=14, sumXY=28,
    	// sumY=12, denominator 6, so b=2, a=0 and x=4 forecasts 8.
    	double a = (sumY * sumXX - sumX * sumXY) / denominator;
    	double y = a + b*x;
    	
    	if (Double.isInfinite(y) || Double.isNaN(y)) {
    		throw new FunctionException(CVErr.NUM);
    	} else {
    		return y;
    	}
    }
}
