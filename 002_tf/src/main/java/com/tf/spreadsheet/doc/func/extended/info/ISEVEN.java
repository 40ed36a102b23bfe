/*
 * Tests whether a number is even after dropping its sign and fraction. get converts the single
 * argument and returns a Boolean, and ISODD reuses the static iseven and negates its answer.
 */
package com.tf.spreadsheet.doc.func.extended.info;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class ISEVEN extends Function {
	private static final int[] paramClasses = { 3 };
	private static final int[] realParamClasses = { 1 };

	/**
	 * Creates a new ISEVEN object.
	 */
	public ISEVEN() {
		setparamDefIndex((byte) 0);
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

			double number = dpc.getDoubleValue(p[0]);
			// A conversion failure in dpc returns as a CVErr instead of a Boolean.
			result = new Boolean(iseven(number));
		} catch (FunctionException fe) {
			result = new CVErr(fe.getErrorType());
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	public static boolean iseven(double number) {
		// Taking the absolute value before the int cast truncates toward zero, so 3.7 becomes 3
		// (odd) and -4.2 becomes 4 (even).
		int a = (int) Math.abs(number);
		return a % 2 == 0;
	}
}
