/*
 * Computes the harmonic mean of the numbers in the arguments. get gathers them into an
 * IDerefVector through the array converter, and harmean walks that vector adding reciprocals.
 * Entries the iterator skips are left out of both the sum and the count. The count of used values
 * is stored back on the vector before the mean is formed. Every failure reaches the caller as an
 * error value, not as an exception.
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

/**
 * HARMEAN()
 *
 * Returns the harmonic mean of a data set equal to the reciprocal of the average of
 * reciprocals.
 */
public class HARMEAN extends Function {

	private static final int[] paramClasses = { 6 };


	public HARMEAN() {

		missArgPolicy = 1;
		setparamDefIndex((byte) 102);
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


	protected final Object get(ABook book, Object[] params, int dr, int dc, int sr, int sc, int ext, byte paramType,
							   boolean isSharedFormula) {
		Object ret;

		try {
			DoubleArrayParamConverter conv = getDoubleArrayParamConverter(book);
			conv.init(dr, 0, 0);
			conv.setExternalStringError(true);

			IDerefVector derefVector = CVFuncUtility.getDoubleParamVector(book, dr, params, conv);

			ret = new Double(harmean(derefVector));

		} catch (FunctionException ex) {
			ret = new CVErr(ex.getErrorType());

		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			ret = new CVErr(CVErr.VALUE);
		}

		return ret;
	}


	public double harmean(IDerefVector derefVector) throws FunctionException {

		double ret = 0;
		double val;
		IDerefVector.Iterator it = derefVector.iterator();
		int count = 0;

		while (it.hasNext()) {
			try {
				val = it.getDouble();
				// Zero or a negative value fails with NUM at once, so every reciprocal added below
				// is positive.
				if (val <= 0) {
					throw new FunctionException(CVErr.NUM);
				}
				ret += 1.0 / val;
				count++;

			} catch (SkipException ex) {
				// ignore
			}
		}

		derefVector.setRealCount(count);

		// With no usable values the sum is still 0, so the result is NA rather than 0/0.
		if (ret == 0.0) {
			throw new FunctionException(CVErr.NA);
		}

		// Example: 1, 2 and 4 give 3 / (1 + 0.5 + 0.25) = 3 / 1.75 ≈ 1.714.
		ret = (double)count / ret;
		if (Double.isInfinite(ret) || Double.isNaN(ret)) {
			throw new FunctionException(CVErr.NUM);
		}
		return ret;
	}
}
