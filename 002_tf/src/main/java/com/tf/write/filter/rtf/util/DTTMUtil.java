package com.tf.write.filter.rtf.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Decodes the packed DTTM date used by RTF revision words (\revdttm, \revdttmdel, ...): bits 0-5
 * minute, 6-10 hour, 11-15 day of month, 16-19 month, 20-28 year minus 1900, 29-31 weekday.
 */
public final class DTTMUtil {

	private DTTMUtil() {
	}

	/**
	 * @return the date, or null when the value holds no date (0)
	 */
	public static Date parseDTTM(int dttm) {
		if (dttm == 0) {
			return null;
		}
		int minute = dttm & 0x3F;
		int hour = (dttm >> 6) & 0x1F;
		int day = (dttm >> 11) & 0x1F;
		int month = (dttm >> 16) & 0x0F;
		int year = ((dttm >> 20) & 0x1FF) + 1900;
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, Math.max(month, 1) - 1, Math.max(day, 1), hour, minute, 0);
		return cal.getTime();
	}
}
