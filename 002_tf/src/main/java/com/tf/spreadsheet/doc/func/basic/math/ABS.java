package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * ABS
 * 
 * <br>Syntax:<br>
 * 	&nbsp;ABS(number)
 * <br>
 *	 <br>Returns the absolute value of a number.
 *	 <br>The absolute value of a number is the number without its sign.
 *	 <br>
 *	 <br> number : The real number of which you want the absolute value.
 *
 */
public class ABS extends Function {
	private static final int[] paramClasses = new int[] {
		1 
	};
	
	public ABS() {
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
			// The workbook date system decides how date values convert to numbers.
			boolean is1904Date = bk.getOptions().is1904Date();

			double dv = ParamConverter.typeToDouble(bk, is1904Date, 
				/* doubleIfMissArg */ false, args[0]);

			// Guide) Math.abs(0.0) --> 0.0, Math.abs(-0.0) --> 0.0
			result = new Double(Math.abs(dv));
		} catch (FunctionException e) {
			result = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}
}
