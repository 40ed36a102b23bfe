/*
 * Evaluates the spreadsheet ZTEST function. get turns the first argument into a numeric vector and
 * the second into the hypothesised mean x. If a sigma argument is present it calls the
 * three-argument ztest; otherwise it calls the two-argument form. The two-argument form estimates
 * sigma as the sample standard deviation of the vector and passes it on. The three-argument form
 * builds z from the vector's average and returns 1 minus a normal-distribution value for z.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

/**
 <pre>
 ZTEST(array,X,sigma)
 </pre>
 */
public class ZTEST extends Function {

    private static final int[] paramClasses = { 3, 1, 1 };

    public ZTEST() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 46); // Parmater Name Index
        setParamTypeIndex((byte) 1); // Paramater Type Index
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
    protected final Object get(ABook book, Object[] params, int bookIndex,
                               int selectedPosition, int sheetIndex,
                               int targetPosition, int layoutIndex,
                               byte parentTokenClass, boolean arrayCalculated) {
        Object rv = null;

        try {

            // Get an Array
            DoubleArrayParamConverter dapc = getDoubleArrayParamConverter(book);
            dapc.init(bookIndex, 0, 0);
            // Only the first parameter is wrapped, so the vector holds only the values of the
            // array argument.
            IDerefVector values = CVFuncUtility.getDoubleParamVector(book, bookIndex,
                                                                     new Object[] {params[0]},
                                                                     dapc);

            // Get a Mean value
            DoubleParamConverter doubleParamConverter = getDoubleParamConverter(book);
            doubleParamConverter.init(bookIndex, selectedPosition, sheetIndex);

            double x = doubleParamConverter.getDoubleValue(params[1]);

            // Determine parameter count
            if (params.length == 3) {	// Including SigmaValue

                // Get a Sigma value
                double sigma = doubleParamConverter.getDoubleValue(params[2]);
                // Three parameters mean sigma was supplied and is used as given; with two, sigma
                // is estimated from the data.
                rv = new Double(ztest(values, x, sigma));

            } else {
                rv = new Double(ztest(values, x));
            }

		} catch (FunctionException e) {
			rv = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			rv = new CVErr(CVErr.VALUE);
		}

        return rv;
    }

    /**
     * Calculates a probability for z-test.
     * @param values	array
     * @param x			mean
     * @param sigma		sigma value
     * @throws FunctionException
     */
    private double ztest(IDerefVector values, double x, double sigma) throws FunctionException {

        // z calculation
        double z = (AVERAGE.average(values) - x) / sigma *
                            Math.sqrt(values.getCount());

        // one-tailed probability of the standard normal distribution
        double result = 1 - (x <= 0 ? BETAINV.gaussian(0, 1, z) : NORMDIST.normdist(z, 0, 1, true));

        // A non-finite result is turned into an error value rather than returned as a number.
        if (Double.isInfinite(result) || Double.isNaN(result))
            throw new FunctionException(((byte) 5));

        return result;
    }

    /**
     * Calculates a probability for z-test.
     * @param values	array
     * @param x			mean
     * @throws			FunctionException
     */
    private double ztest(IDerefVector values, double x) throws FunctionException {

        // Calcurate the sample sigma value
        double sum = SUM.sum(values);
        double sumsq = SUMSQ.sumsq(values);
        int count = values.getCount();

        // The sample variance is n*Σx² − (Σx)² over n(n−1). For {1,2,3} that is (3*14 − 36)/(2*3)
        // = 1, so sigma is 1. With x=1 the three-argument form then gets z = (2 − 1)/1 * √3 ≈
        // 1.732.
        double numerator = sumsq * count - sum * sum;
        double denominator = (count - 1.0) * count;

		// A single value, or an empty vector, makes the denominator zero and gives a DIV0 error
		// before any square root is taken.
		if (denominator == 0.0)
			throw new FunctionException(CVErr.DIV0);

        double sigma = Math.sqrt(numerator / denominator);

		try {
			return ztest(values, x, sigma);
		} catch (FunctionException e) {
			throw e;
		}
    }
}
