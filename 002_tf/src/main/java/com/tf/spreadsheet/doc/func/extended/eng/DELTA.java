/*
 * Evaluates the DELTA spreadsheet function. It returns 1.0 when two numbers are exactly equal and
 * 0.0 otherwise, with the second number defaulting to zero. Conversion failures become CVErr
 * values.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class DELTA extends Function {

	private static final int[] paramClasses = {3, 3};
	private static final int[] realParamClasses = {1, 1};
	
	public DELTA() {

		missArg = MISS_ARG_AS_OMITTED;
		setparamDefIndex((byte) 6);
		setParamTypeIndex((byte) 1);

	}

	public int[] getParamClasses() {

		return paramClasses;
	}

	public int[] getRealParamClasses() {

		return realParamClasses;
	}

	public int getReturnClass() {

		return 1;
	}

	protected final Object get(ABook book, Object[] aobjParam, int col, int row, int sheet, int relColFlags, int relRowFlags, byte relReferenceFlag, boolean yaxisFlag) {
		Object retValue = null;

		try {
			DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
            converter.init(col, row, sheet, 0 , 0);
            
			double num1 = converter.getDoubleValue(aobjParam[0]);

			// The default of 0 applies when the second argument is absent or missing, so DELTA(0)
			// gives 1 and DELTA(3) gives 0.
			double num2 = 0;

			if ((aobjParam.length == 2) && !(aobjParam[1] instanceof MissArg))
				num2 = converter.getDoubleValue(aobjParam[1]);

			double result = delta(num1, num2);

			retValue = new Double(result);
		} catch (FunctionException fe) {
			// FunctionException keeps its error code, while other throwables are logged and
			// reported as VALUE.
			retValue = new CVErr(fe.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			retValue = new CVErr(CVErr.VALUE);
		}

		return retValue;
	}

	/**
	 * Exact double comparison with no tolerance, so values that differ only by rounding give 0.0.
	 */
	public final static double delta(double n1, double n2) {

		return n1 == n2 ? 1.0 : 0.0;
	}

}
