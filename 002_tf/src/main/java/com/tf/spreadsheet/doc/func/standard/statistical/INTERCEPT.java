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
 * INTERCEPT()
 *
 * Calculates the point at which a line will intersect the y-axis by using existing x-values
 * and y-values. The intercept point is based on a best-fit regression line plotted through
 * the known x-values and known y-values. Use the INTERCEPT function when you want to determine
 * the value of the dependent variable when the independent variable is 0 (zero)
 */
public class INTERCEPT extends Function {

	private static final int[] paramClasses = { 2, 2 };


	public INTERCEPT() {

		missArgPolicy = 1;
		missArg = MISS_ARG_AS_VALUE_ERR;
		setparamDefIndex((byte) 9);
		setParamTypeIndex((byte) 17);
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


	protected final Object get(ABook book, Object[] params, int dr, int dc, int sr, int sc, int ext, byte paramType,
							   boolean isSharedFormula) {

		Object ret;

		try {
			DoubleArrayParamConverter conv = getDoubleArrayParamConverter(book);
			// These init values come from the converter contract; the other functions pass 0, 0.
			conv.init(dr, 1073742852, 16777473);
			conv.setExternalStringError(true);

			// y-values are params[0], x-values are params[1]
			IDerefVector ys = CVFuncUtility.getDoubleParamVector(book, dr, new Object[]{params[0]},
					conv, null);

			IDerefVector xs = CVFuncUtility.getDoubleParamVector(book, dr, new Object[]{params[1]},
					conv, null);

			ret = new Double(intercept(ys, xs));

		} catch (FunctionException ex) {
			ret = new CVErr(ex.getErrorType());

		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			ret = new CVErr(CVErr.VALUE);
		}

		return ret;
	}


	public double intercept(IDerefVector yValues, IDerefVector xValues) throws FunctionException, SkipException {

		// Unequal range sizes raise error 6 before any averaging is done.
		if (xValues.getCount() != yValues.getCount()) {
			throw new FunctionException(CVErr.NA);
		}

		double[] avrg = new double[2];

		// avrg[0] receives the x mean and avrg[1] the y mean.
		AVERAGE.average(xValues, yValues, avrg);

		IDerefVector.Iterator itx = xValues.iterator();
		IDerefVector.Iterator ity = yValues.iterator();

		double delX;
		double sumXY = 0.0;
		double sumX2 = 0.0;

		while (itx.hasNext()) {
			// Advances the y iterator in step with x, so the pairs stay aligned; the return value
			// is not needed because the counts are equal.
			ity.hasNext();

			double x = 0.0;
			double y = 0.0;

			try {
				x = itx.getDouble();

			} catch (SkipException ex) {
				// When x is skipped, the matching y is consumed and discarded to keep the two
				// iterators in step.
				try {
					ity.getDouble();

				} catch (SkipException ex2) {
					// ignore
				}
				continue;
			}

			try {
				y = ity.getDouble();

			} catch (SkipException ex) {
				// A skipped y drops the whole pair; x was already read, so the iterators stay
				// aligned.
				continue;
			}

			delX = x - avrg[0];

			sumXY += (y - avrg[1]) * delX;

			sumX2 += delX * delX;
		}

		// Intercept = meanY - slope*meanX, with slope = sumXY/sumX2. When all x are equal, sumX2
		// is 0, the result is not finite, and error 1 is raised.
		double ret = avrg[1] - (sumXY / sumX2) * avrg[0];

		if (Double.isInfinite(ret) || Double.isNaN(ret)) {
			throw new FunctionException(CVErr.DIV0);
		}

		return ret;
	}
}
