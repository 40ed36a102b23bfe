package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.math.INT;

/**
 * MOD
 * 
 * <br>Syntax:<br>
 * 	&nbsp;MOD(dividend, divisor);
 * <br>
 *	 <br>
 *	 <br>Returns the remainder after number is divided by divisor
 * -------------------------------------------------------------------------------------
 *	 <br> dividend
 *	 <br>    The number for which you want to find the remainder.
 *	 <br> divisor
 *	 <br>    The number by which you want to divide number
 * RETURN VALUE:
 *	 <br> The MOD function uses the following definition. 
 *	 <br> MOD = dividend - divisor*INT(dividend/divisor)
 *	 <br>
 * 
 * REMARKS:
 *	 <br> Mod is negative only if divisor is negative
 * EXAMPLE:
 * @noinspection javadoc
 * MOD(3, 2)       is 1 (remainder after 3/2 = 1)
 * MOD(-3, 2)      is 1 (remainder after -3/2 = 1)
 * MOD(3, -2)      is -1 (remainder after 3/-2 = -1)
 * MOD(-3, -2)     is -1 (remainder after -3/-2 = -1)
 * 
 * MOD(2,   1.4)   is 0.6
 * 
 * MOD(2.3, 1.4)   is 0.9
 * 
 * MOD(0,   2)     is 0
 * MOD(2,   0)     is DIV0
 *
 */
public class MOD extends Function {

	private static final int[] paramClasses = new int[] {
	1, 1
	 };

	public MOD() {
		this.missArgPolicy = 1;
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

			double d1 = ParamConverter.typeToDouble(bk, is1904Date, 
				/* doubleIfMissArg */ false, args[0]);
			double d2 = ParamConverter.typeToDouble(bk, is1904Date, 
				/* doubleIfMissArg */ false, args[1]);
			
			result = new Double(this.mod(d1, d2));
		} catch (FunctionException e) {
			result = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	private double mod(double number, double divisor)
		throws FunctionException {
		// A zero divisor gives error 1, the division error also used by FLOOR.
		if (divisor == 0)
			throw new FunctionException(CVErr.DIV0);
		else {
			// number - (divisor*INT(number/divisor))
			return number
				- (Math.floor(INT.inta(number / divisor)) * divisor);
		}
	}
}
