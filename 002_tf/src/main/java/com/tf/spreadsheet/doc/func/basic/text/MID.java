/*
 * Implements MID. The text, start and length arguments are converted, checked against the int
 * range, and handed to mid, which cuts a 1-based substring. Through getMissArg, a missing text
 * argument is supplied as an empty string and missing numeric arguments as zero. A missing length
 * is also read as 0 inside get.
 */
package com.tf.spreadsheet.doc.func.basic.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class MID extends Function {
	private static final int[] paramClasses = {1, 1, 1};

	public MID() {
		missArgPolicy = 1;
		setparamDefIndex((byte)22);
		setParamTypeIndex((byte)13);
	}

	public Object getMissArg(int i) {
		return i == 0 ? "" : MISS_ARG_AS_ZERO;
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
			boolean is1904 = book.getOptions().is1904Date();
			double d_start = ParamConverter.typeToDouble(book, is1904, false, params[1]);
			// The check runs before intValue, so values above the int range are rejected as VALUE
			// instead of being converted.
			if (d_start > Integer.MAX_VALUE)
				throw new FunctionException(CVErr.VALUE);
			int i_start = intValue(d_start);

			double d_len;
			if (params[2] instanceof MissArg) {
				d_len = new Double(0);
			} else {
				d_len = ParamConverter.typeToDouble(book, is1904, false, params[2]);
			}

			if (d_len > Integer.MAX_VALUE)
				throw new FunctionException(CVErr.VALUE);
			int i_len = intValue(d_len);

			result = mid(resultString, i_start, i_len);
		} catch (FunctionException e) {
			result = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	public static final synchronized String mid(String val, int start, int length) throws FunctionException {
		// Converts the 1-based start to a 0-based index, so a start of 0 or less fails the
		// negative check below.
		start--;
		String result = null;
		try {
			if (start < 0 || length < 0)
				throw new FunctionException(CVErr.VALUE);
			
			// A start past the end yields an empty string, and a length reaching the end is
			// clamped. For "abcdef", start 3 and length 10 give index 2 and "cdef", while start 2
			// and length 2 give "bc".
			if (start >= val.length())
				result = "";
			else if (start + length >= val.length())
				result = val.substring(start);
			else
				result = val.substring(start, start + length);
		}
		catch (Exception e) {
			throw new FunctionException(CVErr.VALUE);
		}
		return result;
	}
}
