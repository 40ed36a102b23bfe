package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * POWER
 * 
 * <br>Syntax:<br>
 * 	&nbsp;POWER(number, power)
 * <br>
 *	 <br>Returns the result of a number raised to a power
 *	 <br>
 *	 <br>number : The base number. It can be any real number.
 *	 <br>power : The exponent to which the base number is raised.
 * 
 */

public class POWER extends Function {
	private static final int[] paramClasses = new int[] { 
		1, 1 
	};
	
	public POWER() {
		missArgPolicy = 1;
		this.setparamDefIndex((byte) 1);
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
			boolean is1904Date = bk.getOptions().is1904Date();

			double dv1 = ParamConverter.typeToDouble(bk, is1904Date, 
				/* doubleIfMissArg */ false, args[0]);
			double dv2 = ParamConverter.typeToDouble(bk, is1904Date, 
				/* doubleIfMissArg */ false, args[1]);
			
			result = new Double(this.power(dv1, dv2));
		} catch (FunctionException e) {
			result = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	private double power(double number, double raiseX)
		throws FunctionException {
		// 0 raised to 0 is refused although Math.pow would give 1.
		if(number == 0.0d && raiseX == 0.0d) {
			throw new FunctionException(CVErr.NUM);
		}
		double value = Math.pow(number, raiseX);
		// Overflow, e.g. 10 to the 400th, becomes error 5; NaN from a negative base with a
		// fractional exponent also becomes error 5.
		if (Double.isInfinite(value) || Double.isNaN(value)) {
			throw new FunctionException(CVErr.NUM);
		}
		return value;
	}
}
