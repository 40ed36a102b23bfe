/*
 * Evaluates the ERF spreadsheet function by integrating exp(-t²) numerically and scaling by
 * 2/sqrt(PI). With one argument x it integrates from 0 to x; with two it integrates between them.
 * Negative limits and non-convergence both give NUM.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class ERF extends Function {

	/**
	 * This factor scales the integral of exp(-t²) into the error function.
	 */
	private static final double CONST = 2.0 / Math.sqrt(Math.PI);

	private static final int[] paramClasses = {3, 3};
	private static final int[] realParamClasses = {1, 1};

	public ERF() {

		missArg = MISS_ARG_AS_OMITTED;
		setparamDefIndex((byte) 6);
		setParamTypeIndex((byte) 1);

	}

	public int[] getParamClasses() {

		return paramClasses;
	}

	public int[] getRealParamClasses() {

		return realParamClasses;
	}

	public int getReturnClass() {

		return 1;
	}

	protected final Object get(ABook book, Object[] aobjParam, int col, int row, int sheet, int relColFlags, int relRowFlags, byte relReferenceFlag, boolean yaxisFlag) {
		Object retValue = null;

		try {
			DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
			converter.init(col, row, sheet, 0, 0);

			double result = 0.0;

			double limit1 = converter.getDoubleValue(aobjParam[0]);

			if ((aobjParam.length == 2) && !(aobjParam[1] instanceof MissArg)) {

				double limit2 = converter.getDoubleValue(aobjParam[1]);

				result = erf(limit1, limit2);
			} else {
				result = erf(0.0, limit1);
			}

			retValue = new Double(result);
		} catch (FunctionException fe) {
			retValue = new CVErr(fe.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			retValue = new CVErr(CVErr.VALUE);
		}

		return retValue;
	}

	/**
	 * Splits [low, high] into i panels and applies eight-point closed Newton–Cotes weights on each
	 * panel. The panel count grows until two successive sums differ by less than 1e-10.
	 */
	public final static double erf(double low, double high) throws FunctionException {

		if ((low < 0.0) || (high < 0.0)) {
			throw new FunctionException(CVErr.NUM);
		}

		double[] factors = new double[8];

		// These are symmetric weights that sum to 1.0, so each panel's sum approximates the
		// integral over that panel width.
		factors[7] = factors[0] = 0.043460648;
		factors[6] = factors[1] = 0.207002315;
		factors[5] = factors[2] = 0.0765625;
		factors[4] = factors[3] = 0.172974537;

		// This holds the previous sum. Starting at 10.0 makes the first comparison fail, because
		// each weighted sum of exp(-t²) is far from 10.
		double loop_epsilon = 10.0;

		// refine the step count until two successive sums agree
		for (int i = 1; i < 1000; i++) {

			double dh, dh_7, di, dj, weightedh;

			dh = (high - low) / i;

			dh_7 = dh / 7.0;

			double weightedExpSum = 0.0;

			for (int i2 = 1; i2 < (i + 1); i2++) {

				di = ((i2 - 1) * dh) + low;

				weightedh = 0.0;

				for (int j = 0; j < 8; j++) {

					// The eight sample points are spaced dh/7 apart, covering both ends of the
					// panel.
					dj = (di + dh_7 * j);

					weightedh += factors[j] * dh * Math.exp(-dj * dj);

				}

				weightedExpSum += weightedh;

			}

			if (Math.abs(loop_epsilon - weightedExpSum) < 1e-10) {

				return CONST * weightedExpSum;
			}

			loop_epsilon = weightedExpSum;

		}

		// Reached only when 999 refinements never agree within 1e-10.
		throw new FunctionException(CVErr.NUM);
	}

}
