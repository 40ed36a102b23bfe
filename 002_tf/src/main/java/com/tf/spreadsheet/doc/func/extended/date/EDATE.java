/*
 * Implements EDATE. The start serial and month offset are read through the extended double
 * converter, and the serial is split into year, month and day. The month offset is applied with a
 * year carry, and the day is clamped to the target month's length before the date is re-encoded.
 * Any failure inside edate becomes a NUM error.
 */
package com.tf.spreadsheet.doc.func.extended.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class EDATE extends FFunction {
    private static final int[] paramClasses = { 3, 3 };
    private static final int[] realParamClasses = { 1, 1 };

	/**
	 * Creates a new instance of EDATE
	 */
	public EDATE() {
		super();
		setparamDefIndex((byte)1);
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
			converter.init(row, column, sheetIndex, 4194304, 0);
			double start = converter.getDoubleValue(params[0]);
			int months = intValue(converter.getDoubleValue(params[1]));
			boolean is1904Date = book.getOptions().is1904Date();
			result = new Double(edate(is1904Date, start, months ));
		} catch (FunctionException e) {
			result = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	public static final double edate(boolean is1904, double start, int months) throws FunctionException {
		try{
			int[] ymd = SerialNumberConverter.decodeDate(is1904, start);
			int year  = ymd[1];
			int month = ymd[2];
			int day   = ymd[3];
			boolean isLastDay = false;

			// A forward shift works on a 0-based month. March (3) plus 10 gives months 12, so the
			// year rises by 1 and month becomes 1.
			if (months >= 0) {
				months += month - 1;
				year += months / 12;
				month = months % 12 + 1;
				if (day == 0) {
					month--;
					isLastDay = true;
				}
			}
			else {
				// For a backward shift, March minus 5 gives months -2 and month -2. The year then
				// falls by 1 and month becomes 10, October of the previous year.
				months += month;
				month = months % 12;
				if (months <= 0) {
					year += months / 12 - 1;// -1 : Month 가 '1'이상의 수가 되도록 '1'년 줄임.
					month += 12;
				}
			}

			// Clamps the day to the month's length and marks it as the last day when it lands
			// there. For example, January 31 plus one month gives day 28 in a 28-day February.
			if(day >= 28) {
				day = Math.min(day, SerialNumberConverter.getMaximumDaysOfMonth(year, month, is1904));
				if (SerialNumberConverter.getMaximumDaysOfMonth(year, month, is1904) == day)
					isLastDay = true;
			}

			return SerialNumberConverter.encodeDate(is1904, year, month,
					isLastDay ? SerialNumberConverter.getMaximumDaysOfMonth(year, month, is1904) : day);
		}catch(Exception e) {
			throw new FunctionException(CVErr.NUM);
		}
	}
}
