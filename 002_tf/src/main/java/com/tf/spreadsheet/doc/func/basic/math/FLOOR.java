package com.tf.spreadsheet.doc.func.basic.math;

import java.math.BigDecimal;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * FLOOR
 * 
 * <br>Syntax:<br>
 * 	&nbsp;FLOOR(number, significance)
 * <br>
 *	 <br>Rounds a number down, toward zero, to the nearest multiple of significance
 *	 <br>
 *	 <br>number : The numeric value you want to round.
 *	 <br>significance : The multiple to which you want to round number.
 * 
 */

public class FLOOR extends Function {
	private static final int[] paramClasses = new int[] {
		1, 1 
	};
	
	public FLOOR() {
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

			double number = ParamConverter.typeToDouble(bk, is1904Date, 
				/* doubleIfMissArg */ false, args[0]);
			double significance = ParamConverter.typeToDouble(bk, is1904Date, 
				/* doubleIfMissArg */ false, args[1]);
			
			result = new Double(this.floor(number, significance));
		} catch (FunctionException e) {
			result = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	/**
	 * Rounds number toward zero to a multiple of significance.
	 * Number and significance must have the same sign.
	 */
	public double floor(double number, double significance) throws FunctionException {
		boolean significanceIsNegative = (significance < 0.0);
		boolean numberIsNegative = (number < 0.0);

		// Mixed signs, e.g. FLOOR(5, -2), are rejected; zero counts as non-negative.
		if (numberIsNegative != significanceIsNegative)
			throw new FunctionException(CVErr.NUM);

		double topNum = 0.0;

		// With significance 0, only number 0 succeeds and returns 0.
		if(significance == 0.0) {
			/*
			 * EXCEL-SPEC
			 * 
			 * If significance is equal to 0, FLOOR returns the #DIV/0! error value; 
			 * if number is also equal to 0, FLOOR returns 0.
			 */
			if (number != 0.0) {
				throw new FunctionException(CVErr.DIV0);
            } 
        } else {
			number = Math.abs(number);
			significance = Math.abs(significance);

			// Works on magnitudes, e.g. -7 with -2 gives 3.5, floored to 3, then 6 and finally -6.
			double d1 = (number / significance);
			double d2 = Math.floor(d1);
			double epsilon = (d1 - d2);

			// Steps up when the decimal values reach the next multiple but the floating quotient falls just short.
			if (epsilon > 0.0 && BigDecimal.valueOf(number).compareTo(
					BigDecimal.valueOf(d2 + 1.0).multiply(BigDecimal.valueOf(significance))) >= 0)
				topNum = (d2 + 1.0);
			else
				topNum = d2;
			topNum = topNum * significance;

			if (numberIsNegative)
				topNum = -topNum;
		}
		return topNum;
	}
}
