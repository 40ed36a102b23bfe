/*
 * Implements TRIM. The argument is converted to text, and trim removes leading and trailing ASCII
 * spaces and shrinks each inner run of spaces to one. trim walks the char array word by word with
 * the two search helpers, copying each word plus one separating space into a buffer of the source
 * length. It then builds the string from the filled prefix. Other whitespace such as tabs is kept.
 */
package com.tf.spreadsheet.doc.func.basic.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class TRIM extends Function {
	private static final int[] paramClasses = {1};

	public TRIM() {
		super();
		setparamDefIndex((byte)11);
		setParamTypeIndex((byte)12);
	}

	public int[] getParamClasses() {
		return paramClasses;
	}

	public int getReturnClass() {
		return 0x01;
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
			result = trim(resultString);
		} catch (FunctionException e) {
			result = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	public static final synchronized String trim(String param) throws FunctionException {
		String result = null;

		try {
			if (param.length() != 0) {

				char[] source = param.toCharArray();
				char[] result_chars = new char[source.length];

				int index, last_index;

				// Skips leading spaces so that index points at the first word. last_index is the
				// write position in result_chars.
				if (source[0] == ' ') {
					index = findNotSpaceCharIndex(source, 0);

					if (index == -1) return ""; // 전부 스페이스다.
					last_index = 0;
				} else {
					index = last_index = 0;
				}

				while (true) {
					// Searching from index + 1 is enough because source[index] is always a
					// non-space here. If no later space exists, the final word runs to the end of
					// the array.
					int index2 = findSpaceCharIndex(source, index + 1);

					if (index2 == -1) {
						int l = source.length - index;
						System.arraycopy(source, index, result_chars, last_index, l);
						last_index += l;

						break;
					}

					int l = index2 - index;

					// If only spaces follow, they are trailing and are dropped. Otherwise l++
					// keeps exactly one space. For "  ab   cd  " the loop copies "ab " and then
					// "cd", giving "ab cd".
					int index3 = findNotSpaceCharIndex(source, index2 + 1);
					if (index3 == -1) {
						System.arraycopy(source, index, result_chars, last_index, l);
						last_index += l;

						break;
					}

					l++;
					System.arraycopy(source, index, result_chars, last_index, l);
					last_index += l;
					index = index3;
				}

				result = new String(result_chars, 0, last_index);
			} else {
				result = param;
			}
		}
		catch (Exception e) {
			throw new FunctionException(CVErr.VALUE);
		}

		return result;
	}

	/**
	 * Both helpers rely on the ArrayIndexOutOfBoundsException at the array end to return -1 when
	 * no matching character exists from index onward.
	 */
	private static final int findNotSpaceCharIndex(char[] source, int index) {
		try {
			while (source[index] == ' ')
				index++;
		} catch (Exception e) {
			index = -1;
		}

		return index;
	}

	private static final int findSpaceCharIndex(char[] source, int index) {
		try {
			while (source[index] != ' ')
				index++;
		} catch (Exception e) {
			index = -1;
		}

		return index;
	}
}
