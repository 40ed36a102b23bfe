package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * LN
 * 
 * <br>Syntax:<br>
 * 	&nbsp;LN(number)
 * <br>
 *	 <br>Returns the natural logarithm of a number. Natural logarithms are based on the constant e (2.71828182845904).
 *	 <br>
 *	 <br>number : The positive real number for which you want the natural logarithm.
 *
 */
public class LN extends Function {
	private static final int[] paramClasses = new int[] { 1 }; 
	
	public LN() {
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

			result = new Double(ln(dv));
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
	public static synchronized double ln(double number)
		throws FunctionException {
		// Zero and negative inputs are refused before Math.log, which would give -Infinity or NaN.
		if(number <= 0.0) {
			throw new FunctionException(CVErr.NUM);
		}

		double value = Math.log(number);

		// Catches NaN input, which passes the check above.
		if (Double.isInfinite(value) || Double.isNaN(value)) {
			throw new FunctionException(CVErr.NUM);
		}
		return value;
	}
}
