package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * EXP
 * 
 * <br>Syntax:
 * 	&nbsp;EXP(number)
 * <br>
 * 	<br>Returns e raised to the power of a given number. The constant e equals 2.71828182845904, the base of the natural logarithm.
 *	<br>
 *	<br><code>number</code> : The power to which the base e is raised.
 *	
 */
public class EXP extends Function {
	private static final int[] paramClasses = new int[] { 1 };

	public EXP() {
		this.setparamDefIndex((byte) 0);
		this.setParamTypeIndex((byte) 1);
	}

	public int[] getParamClasses() {
		return paramClasses;
	}

	public int getReturnClass() {
		return 1;
	}

	protected final Object get(ABook bk, Object[] args, int col, int row,
		int xti, int rowCount, int colCount, byte type, boolean volat) {
		Object result;
		
		try {
			double dv = ParamConverter.typeToDouble(bk,
				bk.getOptions().is1904Date(), false, args[0]);

			// exp() turns overflow into a function error instead of returning Infinity.
			result = new Double(exp(dv));
		} catch (FunctionException e) {
			result = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	/**
	 * Returns e raised to given power
	 * 
	 * @exception FunctionException If expo results in Infinite or NaN
	 */
	public static synchronized double exp(double expo)
		throws FunctionException {
		double result = Math.exp(expo);
		// Large inputs, e.g. 710, overflow to Infinity and NaN input stays NaN; both become error
		// 5.
		if (Double.isInfinite(result) || Double.isNaN(result)) {
			throw new FunctionException(CVErr.NUM);
		}
		return result;
	}
}
