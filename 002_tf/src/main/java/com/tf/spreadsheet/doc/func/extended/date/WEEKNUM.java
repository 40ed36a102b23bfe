/*
 * Implements WEEKNUM. The date serial and an optional return type are read through the extended
 * double converter. weeknum finds January 1 of the date's year, moves it back to the start of its
 * week according to the type, and counts whole weeks from there. A zero date gives 0, and any
 * failure inside weeknum becomes NUM.
 */
package com.tf.spreadsheet.doc.func.extended.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class WEEKNUM extends FFunction {
    private static final int[] paramClasses = { 3, 3 };
    private static final int[] realParamClasses = { 1, 1 };

	/**
	 * Creates a new instance of WEEKNUM
	 */
	public WEEKNUM() {
		super();
		missArg = MISS_ARG_AS_ONE;
		setparamDefIndex((byte)6);
		setParamTypeIndex((byte)1);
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

	protected final Object get(
		ABook book, Object[] params,
		int row, int column, int sheetIndex,
		int refType,
		int flag2,
		byte attribute,
		boolean isarray) {
		Object result;
		try {
			DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
			converter.init(row, column, sheetIndex, 0, 0);
			double start = converter.getDoubleValue(params[0]);

			int returntype;

			// A second argument is read with missing values treated as 1. Without a second
			// argument the type defaults to 1.
			if (params.length == 2) {
				converter.init(row, column, sheetIndex, 536870912, 0);
				converter.setMissArgValueTo1(true);
				returntype = intValue(converter.getDoubleValue(params[1]));
			} else {
				returntype = 1;
			}


			boolean is1904Date = book.getOptions().is1904Date();
			result = new Double(weeknum(is1904Date, start, returntype));
		} catch (FunctionException e) {
			result = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	public static final synchronized double weeknum(boolean is1904, double start, int returntype) throws FunctionException {

		if (start == 0) {
			return 0;
		} else {
			try {
				int[] startYmd = SerialNumberConverter.decodeDate(is1904, start);
				// 각해의 1월 1일로 주어진다.
				double firstday = SerialNumberConverter.encodeDate(is1904, startYmd[1], 1, 1);

				int dayofweek = SerialNumberConverter.getDayOfWeeks(is1904, firstday);

				// Type 1 steps back by the weekday number. Type 2 steps back by one less, or by 6
				// when the number is 0. Any other type gives NUM.
				if(returntype == 1)
					firstday -= dayofweek != 0 ? dayofweek : 0;
				else if(returntype == 2)
					firstday -= dayofweek != 0 ? dayofweek-1 : 6;
				else
					throw new FunctionException(CVErr.NUM);

				// Example: with type 1 and January 1 at weekday 3, firstday moves 3 days back.
				// January 10 is then 12 days on and yields (int)(12/7 + 1) = 2.
				double datedelta = start - firstday;
				if (datedelta < 0) {
					return 1;
				} else {
					return (int)(datedelta/7 + 1);
				}
			} catch (Exception e) {
				throw new FunctionException(CVErr.NUM);
			}
		}
	}
}
