package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * The GAMMAINV() function
 * SYNTAX
 *     GAMMAINV( probability, alpha, beta )
 * Probability is the probability associated with the gamma distribution.
 * Alpha is a parameter to the distribution.
 * Beta is a parameter to the distribution. If beta = 1, GAMMAINV()
 *  returns the standard gamma distribution.
 *  
 */
public class GAMMAINV extends Function {

	private static final int[] paramClasses = new int[] {1, 1, 1};

	public GAMMAINV() {
		missArgPolicy  = 1;
		setparamDefIndex((byte)10);
		setParamTypeIndex((byte)1);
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
        	DoubleParamConverter converter = getDoubleParamConverter(book);
            converter.init(sheet, row, col);
            double probability = converter.getDoubleValue(params[0]);
            double alpha = converter.getDoubleValue(params[1]);
            double beta = converter.getDoubleValue(params[2]);
            
            return new Double(gammainv(probability, alpha, beta));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable th) {
        	TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * Finds the value x at which the gamma cumulative distribution equals
     * the given probability, using the secant method started from two fixed
     * points. Stops when two successive estimates differ by less than the
     * precision or after 99 steps, returning the last estimate.
     * 
     * @param probability probability associated with the gamma distribution
     * @param alpha parameter of the distribution
     * @param beta parameter of the distribution
     * @return value x at which the gamma distribution function equals
     *         probability.
     * @throws FunctionException if the gamma distribution cannot be evaluated.
     */
    public static double gammainv(double probability, double alpha, double beta)
		throws FunctionException {

    	final double precision = 3.0E-7;

    	// Fixed starting points; the probability and parameters are not used to choose them.
    	double x1 = 9.12345;
    	double x2 = 1.54321;
    	
    	// Checking of probability, alpha and beta comes only from gammadist, which rejects alpha
    	// <= 0, beta <= 0 and any negative estimate x.
    	double f1 = gammadist_m(probability, x1, alpha, beta);
    	double f2 = gammadist_m(probability, x2, alpha, beta);
    	
    	double xMid = 0;
    	double fMid;

    	for (int i = 1; i < 100; i++) {
    		// Secant step. If f2 equals f1, this divides by zero and the resulting NaN or infinity
    		// is carried into the next evaluation.
    		xMid = x2 - (x2 - x1) * f2 / (f2 - f1);
    		if (xMid < 0) {
    			// Keep the estimate inside the domain of the distribution.
    			xMid = x2 / 2;
    		}
    		if (Math.abs(xMid - x2) < precision) {
    			return xMid;
    		}
    		
    		fMid = gammadist_m(probability, xMid, alpha, beta);
    		
    		x1 = x2;
    		x2 = xMid;
    		
    		f1 = f2;
    		f2 = fMid;
    	}
    	// After 99 steps the last estimate is returned even though it has not converged.
    	return xMid;
    }
  
    public static double gammadist_m(double probability, double xv, double alpha, double beta) throws FunctionException {
    	return GAMMADIST.gammadist(xv, alpha, beta, true) - probability;
    }
}
