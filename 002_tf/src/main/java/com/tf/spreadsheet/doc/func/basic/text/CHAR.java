/*
 * Implements a spreadsheet CHAR function. The single argument is converted to a number, honouring
 * the workbook's 1904 date option, truncated to an int, and mapped to one character through
 * TFCharset.getExcelChar. A FunctionException becomes a CVErr of its own error type, and any other
 * failure is logged and reported as a VALUE error.
 */
package com.tf.spreadsheet.doc.func.basic.text;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFCharset;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class CHAR extends Function {
	private static final int[] paramClasses = {1};

	public CHAR() {
		setparamDefIndex((byte)0);
		setParamTypeIndex((byte)1);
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
			result = chara(
					intValue(ParamConverter.typeToDouble(book, book.getOptions().is1904Date(), false, params[0])));
		} catch (FunctionException e) {
			result = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	private static synchronized String chara(int val) throws FunctionException {
		char ch = TFCharset.getExcelChar(val);
		// Code 128 is accepted even when it maps to the U+FFFD replacement character. Any other
		// code that maps to U+FFFD fails with VALUE.
		if ((val == 128) || (ch != '\uFFFD')) {
			return String.valueOf(ch);
		}
		throw new FunctionException(CVErr.VALUE);
	}
}
