/*
 * Implements EOMONTH. The start serial and month offset are read through the extended double
 * converter, and the serial is turned into a Calendar and shifted by whole months. The day is then
 * set to the last day of the resulting month from the two month-length tables, and the Calendar is
 * turned back into a serial. Any failure inside eomonth becomes a NUM error.
 */
package com.tf.spreadsheet.doc.func.extended.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class EOMONTH extends Function {
    private static final int[] paramClasses = { 3, 3 };
    private static final int[] realParamClasses = { 1, 1 };
    /**
     * Days per month, indexed by Calendar.MONTH with 0 for January. The leap table differs only in
     * February.
     */
    private static final int[] MONTH_LENGTH = { 31, 28, 31, 30, 31, 30, 31, 31,
            30, 31, 30, 31 };
    private static final int[] LEAP_MONTH_LENGTH = { 31, 29, 31, 30, 31, 30,
            31, 31, 30, 31, 30, 31 };

	/**
	 * Creates a new instance of EOMONTH
	 */
	public EOMONTH() {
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
			converter.init(row, column, sheetIndex);
			double start = converter.getDoubleValue(params[0]);
			// Starts above this serial return NUM without computing anything.
			if (start > 2958465)
				return new CVErr(CVErr.NUM);

			int months = intValue(converter.getDoubleValue(params[1]));
			boolean is1904Date = book.getOptions().is1904Date();
			result = new Double(eomonth(is1904Date, start, months ));
		} catch (FunctionException e) {
			result = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new CVErr(CVErr.VALUE);
		}
		return result;
	}

	public static final synchronized double eomonth(boolean is1904, double start, int months) throws FunctionException{
		try{
			// A zero start uses the offset plus one, never below zero, so months -3 becomes 0 and
			// months 2 becomes 3. Other starts use months unchanged.
			int monthLength = start == 0 ? Math.max(0, months + 1) : months;
			Calendar cal = SerialNumberConverter.getCalendarFromSerialNum(is1904, start);
			cal.add(Calendar.MONTH, monthLength);
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			// The GregorianCalendar cast is needed for isLeapYear. Because the day is set after
			// add, the result is always the end of the target month, whatever add did to the day.
			cal.set(Calendar.DAY_OF_MONTH, ((GregorianCalendar)cal).isLeapYear(year) ? LEAP_MONTH_LENGTH[month] : MONTH_LENGTH[month]);
			return SerialNumberConverter.getSerialNumFromCalendar(is1904, cal);
		} catch(Exception e){
			throw new FunctionException(CVErr.NUM);
		}
	}
}
