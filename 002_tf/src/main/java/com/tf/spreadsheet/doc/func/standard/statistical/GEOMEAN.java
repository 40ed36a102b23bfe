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
 * GEOMEAN()
 *
 * Returns the geometric mean of an array or range of positive data.
 * Ex.) =GEOMEAN(2, 4, 0, 9)
 */
public class GEOMEAN extends Function {

	private static final int[] paramClasses = { 6 };


	public GEOMEAN() {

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


	protected final Object get(ABook book, Object[] params, int dr, int dc, int sr, int sc, int ext, byte paramType,
							   boolean isSharedFormula) {

		Object ret;

		try {
			DoubleArrayParamConverter conv = getDoubleArrayParamConverter(book);
			conv.init(dr, 0, 0);

			IDerefVector derefVector = CVFuncUtility.getDoubleParamVector(book, dr, params, conv);

			conv.setExternalStringError(true);

			ret = new Double(geomean(derefVector));

		} catch (FunctionException ex) {
			ret = new CVErr(ex.getErrorType());

		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			ret = new CVErr(CVErr.VALUE);
		}

		return ret;
	}


	public double geomean(IDerefVector derefVector) throws FunctionException {

		double ret = 0.0;
		double val;
		IDerefVector.Iterator it = derefVector.iterator();
		int count = 0;

		// Skipped entries neither add to the log sum nor count, so they do not dilute the mean.
		while (it.hasNext()) {
			try {
				val = it.getDouble();
				// The negated test also rejects NaN, so zero, negative or NaN inputs all fail with
				// error code 5.
				if (!(val > 0)) {
					throw new FunctionException(CVErr.NUM);
				}
				ret += Math.log(val);
				count++;

			} catch (SkipException ex) {
				// ignore
			}
		}

		// Records how many values were actually used, excluding skipped ones.
		derefVector.setRealCount(count);

		// With no usable values count is 0, so the mean of the logarithms is NaN and the check below
		// raises error 5. A mean too large for a double also fails here. Example: 2 and 8 give
		// exp((ln 2 + ln 8) / 2) = 4.
		ret = Math.exp(ret / (double)count);
		if (Double.isInfinite(ret) || Double.isNaN(ret)) {
			throw new FunctionException(CVErr.NUM);
		}
		return ret;
	}
}
