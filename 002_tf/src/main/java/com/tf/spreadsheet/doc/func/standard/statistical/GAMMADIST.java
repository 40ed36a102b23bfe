package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.LogicalParamConverter;

/**
 * The GAMMADIST() function
 * SYNTAX
 *     GAMMADIST( x, alpha, beta, cumulative )
 * 
 * X is the value at which you want to evaluate the distribution.
 * Alpha is a parameter to the distribution.
 * Beta is a parameter to the distribution. If beta = 1, GAMMADIST()
 *  returns the standard gamma distribution.
 * Cumulative is a logical value that determines the form of the function.
 *  If cumulative is TRUE, GAMMADIST() returns the cumulative distribution
 *   function; if FALSE, it returns the probability density function.
 * 
 * NOTES
 * If x is nonnumeric, GAMMADIST() returns the #VALUE! error value.
 * If alpha is nonnumeric, GAMMADIST( returns the #VALUE! error value.
 * If beta is nonnumeric, GAMMADIST() returns the #VALUE! error value.
 * If x < 0, GAMMADIST() returns the #NUM! error value.
 * If alpha <= 0, GAMMADIST() returns the #NUM! error value.
 * If beta <= 0, GAMMADIST() returns the #NUM! error value.
 *
 */
public class GAMMADIST extends Function {

	private static final int[] paramClasses = new int[] {1, 1, 1, 1};

	public GAMMADIST() {
		missArgPolicy  = 1;
		setparamDefIndex((byte)35);
		setParamTypeIndex((byte)9);
	}

	@Override
	public Object getMissArg(int index) {
		 // A missing cumulative argument means FALSE, so the density is returned; other missing
		 // arguments count as 0.
		 return index == 3 ? MISS_ARG_AS_FALSE : MISS_ARG_AS_ZERO;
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

            double x = converter.getDoubleValue(params[0]);
            double alpha = converter.getDoubleValue(params[1]);
            double beta = converter.getDoubleValue(params[2]);
            LogicalParamConverter converter2 = getLogicalParamConverter(book);
            converter2.init(sheet, row, col);
            boolean cumulative = converter2.getLogicalValue(params[3]);
            
            return new Double(gammadist(x, alpha, beta, cumulative));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable th) {
        	TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
	 * Returns the gamma distribution.
	 * 
	 * @param x value at which to evaluate distribution
	 * @param alpha parameter of the distribution
	 * @param beta parameter of the distribution
	 * @param cumulative selects the cumulative distribution or the density
	 * @return If cumulative is TRUE, GAMMADIST returns the gamma cumulative
	 *         distribution function; if FALSE, it returns the gamma probability
	 *         density function.
	 * @throws FunctionException if x < 0 || alpha <= 0 || beta <= 0.
	 */
	public static final synchronized double gammadist(double x, double alpha,
			double beta, boolean cumulative) throws FunctionException {
		
		if (x < 0 || alpha <= 0 || beta <= 0)
			throw new FunctionException(CVErr.NUM);
		
		// Returned early because at x = 0 the density term pow(0, alpha - 1) would be infinite for
		// alpha < 1.
		if (x == 0)
			return 0;

		double d;
		
		// Calculate the gamma distribution
		if (cumulative)
			d = BETAINV.gammp(alpha, x / beta);
		else {
			// The normalizer beta^alpha * Gamma(alpha) is computed through the log-gamma. For
			// alpha = 2 and beta = 1 it is 1, so the density at x = 1 is e^-1 ≈ 0.3679.
			d = Math.pow(beta, alpha) * Math.exp(GAMMALN.gammaln(alpha));
			d = Math.pow(x, alpha - 1) * Math.exp(-x / beta) / d;
		}
		
		// Overflow, for example of beta^alpha with large alpha, appears as infinity or NaN and is
		// mapped to #NUM!.
		if (Double.isInfinite(d) || Double.isNaN(d))
			throw new FunctionException(CVErr.NUM);
		else
			return d;
	}
}
