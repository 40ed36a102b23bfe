/*
 * Evaluates a spreadsheet function that returns ln Γ(x) for one numeric argument. get converts the
 * argument to a double and passes it to gammaln. It then wraps the result in a Double or turns any
 * failure into an error value.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class GAMMALN extends Function {

	private static final int[] paramClasses = { 1 };
	/**
	 * These are the Lanczos series coefficients: COEF[0] is the constant term, COEF[1] to COEF[6]
	 * are divided by x+1 through x+6, and COEF[7] scales the finished sum.
	 */
	private static final double[] COEF = new double[] {
							1.000000000190015, 76.18009172947146, -86.50532032941678,
							24.01409824083091, -1.231739572450155, .001208650973866179,
							-.000005395239384953, 2.5066282746310007
							};


	public GAMMALN() {

		missArgPolicy = 1;
		setparamDefIndex((byte) 0);
		setParamTypeIndex((byte) 1);
	}


	public int[] getParamClasses() {

		return paramClasses;
	}


	public int getReturnClass() {

		return 1;
	}


	protected final Object get(ABook book, Object[] params, int dr, int dc, int sr, int sc, int ext, byte paramType,
							   boolean isSharedFormula) {

		Object ret;

		try {
			DoubleParamConverter conv = getDoubleParamConverter(book);
			conv.init(dr, dc, sr);

			double n = conv.getDoubleValue(params[0]);
			ret = new Double(gammaln(n));

		} catch (FunctionException ex) {
			ret = new CVErr(ex.getErrorType());

		} catch (Throwable t) {
			// Failures other than FunctionException are logged and reported as VALUE.
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			ret = new CVErr(CVErr.VALUE);
		}

		return ret;
	}


	/**
	 * Computes the natural logarithm of the Gamma function at the input x
	 * using the Lanczos approximation.
	 * @param x  Positive double.
	 * @return  ln(Γ(x)).
	 * @throws FunctionException  If the result is infinite or not a number.
	 */
	public static synchronized double gammaln(double x) throws FunctionException {

		double tmp = x + 5.5;
		double ser = tmp - (x + 0.5) * Math.log(tmp);

		double aCumul = COEF[0];
		double y = x;

		// y steps from x+1 to x+6 in step with COEF[1] to COEF[6].
		for (int i = 1; i < 7; ++i) {

			y += 1.0;
			aCumul += COEF[i] / y;
		}

		// For x = 1 this gives a value near 0, as Γ(1) = 1. For x = 0 the division by zero makes
		// the log infinite, and the check below raises NUM.
		double ret = -ser + Math.log((COEF[7] * aCumul) / x);

		if (Double.isInfinite(ret) || Double.isNaN(ret)) {
			throw new FunctionException(CVErr.NUM);
		}

		return ret;
	}
}
