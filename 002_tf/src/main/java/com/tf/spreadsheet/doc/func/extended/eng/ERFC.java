/*
 * Evaluates the ERFC spreadsheet function as 1 minus ERF's integral from 0 to x. It takes exactly
 * one argument, so a negative x fails with NUM inside ERF.erf. Other failures become VALUE.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class ERFC extends Function {

	private static final int[] paramClasses = {3};
	private static final int[] realParamClasses = {1};

	public ERFC() {

		setparamDefIndex((byte) 0);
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

			double limit = converter.getDoubleValue(aobjParam[0]);

			double result = erfc(limit);

			retValue = new Double(result);
		} catch (FunctionException fe) {
			// FunctionException keeps its error code, for example NUM for a negative x, while
			// other throwables are logged and reported as VALUE.
			retValue = new CVErr(fe.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			retValue = new CVErr(CVErr.VALUE);
		}

		return retValue;
	}

	/**
	 * It reuses ERF.erf with a lower limit of 0. For x = 0 the integral is 0, so the result is 1.
	 */
	public final static double erfc(double x) throws FunctionException {

		try {
			return 1 - ERF.erf(0.0, x);
		} catch (FunctionException fe) {
			throw fe;
		}

	}

}
