/*
 * Computes the sample excess kurtosis of the numbers in the arguments. get builds an IDerefVector
 * with the miss-arg and string-to-one options turned off. kurt then combines AVERAGE.average,
 * STDEV.stdev and a second pass that adds the fourth powers of the standardized values. Skipped
 * entries add nothing to that sum. Too few values or zero spread give DIV0, and a result that is
 * not finite gives NUM.
 */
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
import com.tf.spreadsheet.doc.func.basic.statistical.STDEV;

/**
 * KURT()
 *
 * Returns the kurtosis of a data set. Kurtosis characterizes the relative peakedness or
 * flatness of a distribution compared with the normal distribution. Positive kurtosis
 * indicates a relatively peaked distribution. Negative kurtosis indicates a relatively
 * flat distribution.
 */
public class KURT extends Function {

	private static final int[] paramClasses = { 6 };


	public KURT() {

		missArgPolicy = 1;
		setparamDefIndex((byte) 98);
		setParamTypeIndex((byte) 1);
	}


	public int[] getParamClasses() {

		return paramClasses;
	}


	public int getReturnClass() {

		return 1;
	}


	public boolean isArrayOperator() {

		return true;
	}


	public boolean isArrayOperand() {

		return false;
	}


	protected final Object get(ABook book, Object[] params, int dr, int dc, int sr, int sc, int ext, byte paramType, boolean isSharedFormula) {

		Object ret;

		try {
			DoubleArrayParamConverter conv = getDoubleArrayParamConverter(book);
			conv.init(dr, 0, 0);

			conv.setExternalStringError(true);
			conv.setMissArgValueTo1(false);
			conv.setStringValueTo1(false);
			IDerefVector derefVector = CVFuncUtility.getDoubleParamVector(book, dr, params, conv);

			ret = new Double(kurt(derefVector));

		} catch (FunctionException ex) {
			ret = new CVErr(ex.getErrorType());

		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			ret = new CVErr(CVErr.VALUE);
		}

		return ret;
	}


	public double kurt(IDerefVector derefVector) throws FunctionException {

		double mean = AVERAGE.average(derefVector);
		double stdev = STDEV.stdev(derefVector);
		int n = derefVector.getCount();

		// The formula divides by (n − 1)(n − 2)(n − 3), so fewer than four values would divide by
		// zero or flip sign. This check answers DIV0 first.
		if (n < 4) {
			throw new FunctionException(CVErr.DIV0);
		}

		// When all values are equal, stdev is 0, and each standardized term would divide by zero.
		if (stdev == 0) {
			throw new FunctionException(CVErr.DIV0);
		}

		double valsum = 0;

		IDerefVector.Iterator it = derefVector.iterator();

		while (it.hasNext()) {
			try {
				valsum += Math.pow(((it.getDouble() - mean) / stdev), 4);

			} catch (SkipException ex) {
				// ignore
			}
		}

		// Example: 1, 2, 3, 4 have mean 2.5 and a squared stdev of 5/3, giving valsum = 3.69. Then
		// 20/6 × 3.69 − 27/2 = 12.3 − 13.5 = −1.2.
		double ret = (n * (n + 1.0) / ((n - 1.0) * (n - 2.0) * (n - 3.0)) * valsum)
				- 3.0 * (n - 1.0) * (n - 1.0) / ((n - 2.0) * (n - 3.0));

		if (Double.isInfinite(ret) || Double.isNaN(ret)) {
			throw new FunctionException(CVErr.NUM);
		}

		return ret;
	}
}
