/*
 * Returns the integer part of a division. get converts both arguments to doubles, and the static
 * quotient rejects a zero divisor and then truncates the quotient toward zero.
 */
package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns integer portion of a division.
 */
public class QUOTIENT extends Function {
	/**
	 * Two argument slots, for the numerator and denominator read from p[0] and p[1].
	 */
	private static final int[] paramClasses = { 3, 3 };
	private static final int[] realParamClasses = { 1, 1 };

	/**
	 * Creates a new QUOTIENT object.
	 */
	public QUOTIENT() {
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

			result = new Double(quotient(a0, a1));
		} catch (FunctionException fe) {
			result = new CVErr(fe.getErrorType());
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	public static synchronized double quotient(double a_, double aa_) throws FunctionException {
		// A zero divisor is reported as DIV0 before any division, so both 0/0 and x/0 stop here.
		if (aa_ == 0)
			throw new FunctionException(CVErr.DIV0);

		// The long cast drops the fraction toward zero, not downward: quotient(7, 2) is 3 and
		// quotient(-7, 2) is -3, not -4.
		double result = (long) (a_ / aa_);
		if (Double.isNaN(result) || Double.isInfinite(result))
			throw new FunctionException(CVErr.NUM);

		return result;
	}
}
