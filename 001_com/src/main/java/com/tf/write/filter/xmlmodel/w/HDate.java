/*
 * Holds a Date in a calendar and formats it with SimpleDateFormat patterns.
 */
package com.tf.write.filter.xmlmodel.w;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public final class HDate {
	public GregorianCalendar calendar = new GregorianCalendar();

	public HDate(Date date) {
		calendar.setTime(date);
	}

	public final String format(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(calendar.getTime());
	}

	/**
	 * Z is quoted literal text, so the time shown stays in the default time zone.
	 */
	public final String toString() {
		return format("yyyy-MM-dd'T'HH:mm:ss'Z'");
	}
}
