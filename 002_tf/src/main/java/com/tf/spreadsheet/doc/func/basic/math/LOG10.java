package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * LOG10
 * 
 * <br>Syntax:<br>
 * 	&nbsp;LOG10(number)
 * <br>
 *	 <br>Returns the base-10 logarithm of a number.
 *	 <br>
 *	 <br> number : The positive real number for which you want the base-10 logarithm.
 *
 */
public class LOG10 extends Function {
	private static final int[] paramClasses = new int[] { 1 }; 
	
	public LOG10() {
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

			result = new Double(log10(dv));
		} catch (FunctionException e) {
			result = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	/**
	 * @exception FunctionException If number is not positive or results in Infinite or NaN
	 */
	public static final synchronized double log10(double number)
		throws FunctionException {
		// Zero and negative inputs have no base-10 logarithm.
		if (number <= 0.0)
			throw new FunctionException(CVErr.NUM);

		double value;
		// Uses the change of base, e.g. log(1000)/log(10) gives about 3.
		value = Math.log(number) / Math.log(10.0);

		if (Double.isInfinite(value) || Double.isNaN(value)) {
			throw new FunctionException(CVErr.NUM);
		}
		return value;
	}
}
