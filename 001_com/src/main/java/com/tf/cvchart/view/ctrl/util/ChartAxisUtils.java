/*
 * Converts between spreadsheet date serial numbers and axis offsets counted in days, months or
 * years from the start of the 1900 or 1904 date system; the base unit is 0, 1 or 2. One direction
 * reads year and month through SerialNumberConverter. The other steps a shared static calendar
 * forward from January 1 of the base year and turns it back into a serial number.
 */
package com.tf.cvchart.view.ctrl.util;

import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public final class ChartAxisUtils {
	public static final long DATE_1900_MIN;
	public static final long DATE_1904_MIN;
	static {
		DATE_1900_MIN = new Date("1900/01/00").getTime();
		DATE_1904_MIN = new Date("1904/01/00").getTime();
	}
	private static final GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();
	private static final SimpleDateFormat DATE_FORMAT_JDK = new SimpleDateFormat("yyyy-MM-dd");
	private static Format DATE_FORMAT_SERIAL_NUM = null;

	private ChartAxisUtils() {
		// no instance
	}

	/**
	 * Day offsets are the truncated serial number, month offsets are whole months since January of
	 * the base year, and year offsets are whole years. For example, a March 1902 date in the 1900
	 * system gives y=2 and m=2, so 2*12+2=26. Any other unit throws IllegalArgumentException.
	 */
	public static int getOffsetNumberFromSerialNumber(double serialNumber, short baseUnit, boolean is1904) 
	throws SerialNumberConversionException{
		int year = SerialNumberConverter.getYear(is1904, serialNumber);
		int month = SerialNumberConverter.getMonth(is1904, serialNumber);

		int rst;
		int y = year - (is1904? 1904 : 1900);
		int m = month - 1;
		switch (baseUnit) {
		case 0: // days
			rst = (int)serialNumber;
			break;

		case 1: // months
			rst = y * 12 + m;
			break;

		case 2: // years
			rst = y;
			break;

		default:
			throw new IllegalArgumentException("Base unit must be 0, 1, 2");
		}

		return rst;
	}

	public static int getSerialNumberFromOffsetNumber(double offsetNumber, short baseUnit, boolean is1904) 
	throws SerialNumberConversionException{
		// The calendar is static and kept between calls, so it is reset to the base year before
		// each add; set does not touch the time-of-day fields.
		calendar.set(is1904 ? 1904 : 1900, 0, 1); // January 1 of the base year
		
		int rst;
		switch (baseUnit) {
		case 0: // days
			rst = (int)offsetNumber;
			break;

		case 1: // months
			// In the 1900 system, offset 26 moves January 1900 to March 1902, and the result is
			// the serial number of that month's first day.
			calendar.add(GregorianCalendar.MONTH, (int)offsetNumber);
			rst = (int)SerialNumberConverter.getSerialNumFromCalendar(is1904, calendar);
			break;

		case 2: // years
			calendar.add(GregorianCalendar.YEAR, (int)offsetNumber);
			rst = (int)SerialNumberConverter.getSerialNumFromCalendar(is1904, calendar);
			break;

		default:
			throw new IllegalArgumentException("base unit must be 0,1,2");
		}

		return rst;
	}
}
