/*
 * Implements LEN. The argument is converted to text, passed through
 * CVFuncUtility.confirmNormalText, and its length is returned as a Double. A FunctionException
 * maps to a CVErr of that type, and other failures are logged and become VALUE.
 */
package com.tf.spreadsheet.doc.func.basic.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class LEN extends Function {
	private static final int[] paramClasses = {1};

	public LEN() {
		setparamDefIndex((byte)11);
		setParamTypeIndex((byte)12);
	}

	public int[] getParamClasses() {
		return paramClasses;
	}

	public int getReturnClass() {
		return 1;
	}
	
	public boolean isPositionCalculatable() {
		return true;
	}

	protected final Object get(
		ABook book, Object[] params,
		int row, int col, int attr,
		int t1, int t2,
		byte kind, boolean flag) {
		Object result;
		try {
			String resultString = CVFuncUtility.confirmNormalText(ParamConverter.typeToString(book, params[0]));
			result = new Double(len(resultString));
		} catch (FunctionException e) {
			result = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	public static final synchronized int len(String strParam) {
		// Counts UTF-16 code units, so a character outside the Basic Multilingual Plane adds 2. An
		// empty string gives 0.
		return strParam.length();
	}
}
