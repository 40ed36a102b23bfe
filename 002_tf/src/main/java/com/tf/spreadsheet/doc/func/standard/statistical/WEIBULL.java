/*
 * Evaluates the spreadsheet WEIBULL function. get converts x, alpha and beta to numbers and
 * cumulative to a logical, then calls the static weibull method. The result comes back as a
 * Double, or as an error value if evaluation fails. weibull checks the arguments, uses a closed
 * exponential form when alpha is exactly 1 and the general power form otherwise, and turns any
 * non-finite result into a NUM error.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.LogicalParamConverter;

/**

 <pre>
 WEIBULL(x,alpha,beta,cumulative)
 </pre>
 */
public class WEIBULL extends Function {
    private static final int[] paramClasses = {1, 1, 1, 1};

    public WEIBULL() {
        missArgPolicy = 1;
        setparamDefIndex((byte)35); // Parmater Name Index
        setParamTypeIndex((byte)9); // Paramater Type Index
    }

    /**
     * Only the fourth argument, cumulative, defaults to false when it is missing; x, alpha and
     * beta use the zero default.
     */
    public Object getMissArg(int i) {
        return (i == 3)? MISS_ARG_AS_FALSE : MISS_ARG_AS_ZERO;
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    /**
     * Gets a specific cell or name position.
     */
    protected final Object get(ABook book,
                         Object[] params, int bookIndex, int selectedPosition, int sheetIndex,
                         int targetPosition, int layoutIndex, byte parentTokenClass, boolean arrayCalculated) {
        Object rv = null;

        try {
            DoubleParamConverter doubleParamConverter = getDoubleParamConverter(book);
            doubleParamConverter.init(bookIndex, selectedPosition, sheetIndex);

            double x     = doubleParamConverter.getDoubleValue(params[0]);
            double alpha = doubleParamConverter.getDoubleValue(params[1]);
            double beta  = doubleParamConverter.getDoubleValue(params[2]);

            LogicalParamConverter logicalParamConverter = getLogicalParamConverter(book);
            logicalParamConverter.init(bookIndex, selectedPosition, sheetIndex);

            boolean cumulative = logicalParamConverter.getLogicalValue(params[3]);

            rv = new Double(weibull(x, alpha, beta, cumulative));
		} catch (FunctionException e) {
			// A FunctionException carries its own error type into the cell; any other Throwable is
			// logged and reported as a VALUE error.
			rv = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			rv = new CVErr(CVErr.VALUE);
		}

        return rv;
    }

    /**
     * Calculates a value of Weibull distribution.
     * @param x				x
     * @param alpha			alpha
     * @param beta			beta
     * @param cumulative		cumulative
     * @return				weibul value
     * @throws				FunctionException
     */
    public static final synchronized double weibull(double x, double alpha, double beta, boolean cumulative)
				throws FunctionException {
        // Negative x and non-positive alpha or beta fall outside the domain; x equal to 0 is
        // accepted.
        if (x < 0 || alpha <= 0 || beta <= 0)
            throw new FunctionException(CVErr.NUM);

        double result;

        // With alpha equal to 1 the distribution is exponential with rate 1/beta; for x=2 and
        // beta=2 the rate is 0.5, e is exp(-1)≈0.3679, the cumulative value is ≈0.6321 and the
        // density is ≈0.1839.
        if (alpha == 1.0d) {
            double r = 1.0d / beta;
            double e = Math.exp(-r * x);

            if (cumulative) {
                result = 1.0d - e;
            } else {
                result = r * e;
            }
        } else {
            // (x/beta)^alpha can overflow for large x or alpha, and that overflow is reported as
            // NUM before exp is applied.
            double pow = Math.pow(x / beta, alpha);
            if (Double.isInfinite(pow) || Double.isNaN(pow))
				throw new FunctionException(CVErr.NUM);
            double e = Math.exp(-pow);

            if (cumulative) {
                result = 1.0d - e;
            } else {
                // The density is alpha/beta^alpha * x^(alpha-1) * exp(-(x/beta)^alpha); for x=1,
                // alpha=2, beta=1 that gives 2 * 1 * exp(-1) ≈ 0.7358. With x=0 and alpha below 1,
                // x^(alpha-1) is infinite, so the check below reports NUM.
                double pbbyx = Math.pow(beta, alpha);
                double pxby  = Math.pow(x, alpha - 1);
                result = e * ((alpha / pbbyx) * pxby);
            }
        }

        if (Double.isInfinite(result) || Double.isNaN(result))
			throw new FunctionException(CVErr.NUM);

        return result;
    }
}
