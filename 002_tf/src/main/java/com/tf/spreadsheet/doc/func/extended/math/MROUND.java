/*
 * Rounds a number to the nearest multiple of a second number. get converts both arguments to
 * doubles and passes them to the private mround, which divides, rounds the ratio to a whole number
 * and multiplies back by the multiple.
 */
package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns a number rounded to the desired multiple.
 */
public class MROUND extends Function {
	/**
	 * Two argument slots, for the number and the multiple read from p[0] and p[1].
	 */
	private static final int[] paramClasses = { 3, 3 };
	private static final int[] realParamClasses = { 1, 1 };

	/**
	 * Creates a new MROUND object.
	 */
	public MROUND() {
		setparamDefIndex((byte) 1);
		setParamTypeIndex((byte) 1);
	}

	/*
	 * @see Function#getParamClasses()
	 */
	public int[] getParamClasses() {
		return paramClasses;
	}

	public int[] getRealParamClasses() {
		return realParamClasses;
	}

	/*
	 * @see Function#getReturnClass()
	 */
	public int getReturnClass() {
		return 1;
	}

	/*
	 * @see Function#get(ABook, Object[], int, int, int, int, int, byte, boolean)
	 */
	protected final Object get(ABook aBook, Object[] p, int row, int col, int sheetID, int linkID, int vectorType, byte resultScale, boolean isNameFormula) {
		Object result;
		try {
			DoubleParamConverter dpc = getExtendedDoubleParamConverter(aBook);
			dpc.init(row, col, sheetID, 0, 0);

			double a0 = dpc.getDoubleValue(p[0]);
			double a1 = dpc.getDoubleValue(p[1]);

			result = new Double(mround(a0, a1));
		} catch (FunctionException fe) {
			result = new CVErr(fe.getErrorType());
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	private double mround(double number, double multiple) throws FunctionException {
		double result;
		// A zero multiple returns 0 without dividing, whatever the number is.
		if (multiple == 0) {
			result = 0;
		} else {
			double ret = number / multiple;

			// A negative ratio means number and multiple have opposite signs, which gives NUM;
			// same-sign negatives such as (-10, -3) pass with a ratio of about 3.33.
			if (ret < 0)
				throw new FunctionException(CVErr.NUM);

			// Math.round rounds halves upward, so (10, 3) goes 3.33 → 3 → 9 and (5, 2) goes 2.5 →
			// 3 → 6.
			result = Math.round(ret) * multiple;

			if (Double.isInfinite(result) || Double.isNaN(result))
				throw new FunctionException(CVErr.NUM);
		}
		return result;
	}
}
