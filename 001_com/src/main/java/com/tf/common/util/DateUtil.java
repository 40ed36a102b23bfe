package com.tf.common.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates in the W3C date and time format (ISO 8601) that document properties and revisions carry,
 * e.g. "2011-05-04T10:20:30Z".
 */
public final class DateUtil {

	/**
	 * yyyy[-MM[-dd[Thh:mm[:ss[.fff]][Z|+hh:mm|-hh:mm]]]]
	 */
	private static final Pattern W3CDTF = Pattern.compile(
			"(\\d{4})(?:-(\\d{1,2})(?:-(\\d{1,2})(?:[T ](\\d{1,2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?"
					+ "(Z|[+-]\\d{2}:?\\d{2})?)?)?)?");

	private DateUtil() {
	}

	/**
	 * Reads a W3CDTF date. A time without a zone is taken as local time.
	 */
	public static Date toDate(String text) throws ParseException {
		if (text == null)
			throw new ParseException("null date", 0);
		String s = text.trim();
		Matcher m = W3CDTF.matcher(s);
		if (!m.matches())
			throw new ParseException("not a W3CDTF date: " + text, 0);
		TimeZone zone = TimeZone.getDefault();
		// Group 8 is the zone: "Z", "+hh:mm" or "+hhmm"; without it the JVM's default zone is
		// used.
		String z = m.group(8);
		if (z != null) {
			// "+0530" is rewritten "+05:30" to form the id "GMT+05:30".
			zone = z.equals("Z") ? TimeZone.getTimeZone("GMT") : TimeZone.getTimeZone("GMT" + (z.indexOf(':') < 0 ? z.substring(0, 3) + ":" + z.substring(3) : z));
		}
		Calendar cal = new GregorianCalendar(zone);
		// Without clear the fields left unset would keep the current time.
		cal.clear();
		cal.set(Calendar.YEAR, Integer.parseInt(m.group(1)));
		// The text counts months from 1, Calendar from 0: "2011-05" sets MONTH 4. The calendar is
		// lenient, so month 13 rolls into the next year.
		cal.set(Calendar.MONTH, m.group(2) == null ? 0 : Integer.parseInt(m.group(2)) - 1);
		cal.set(Calendar.DAY_OF_MONTH, m.group(3) == null ? 1 : Integer.parseInt(m.group(3)));
		if (m.group(4) != null) {
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
			cal.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
			if (m.group(6) != null)
				cal.set(Calendar.SECOND, Integer.parseInt(m.group(6)));
			if (m.group(7) != null) {
				// Scaled to milliseconds by padding or cutting to three digits: ".5" gives 500,
				// ".12345" gives 123.
				String frac = (m.group(7) + "00").substring(0, 3);
				cal.set(Calendar.MILLISECOND, Integer.parseInt(frac));
			}
		}
		return cal.getTime();
	}

	/**
	 * Reads a W3CDTF date given in GMT (as "Z" marks it) into the instant it names; shown in the
	 * local zone it is the local time of that instant.
	 */
	public static Date convertGMT2Locale(String text) throws ParseException {
		String s = text == null ? null : text.trim();
		// a time with no zone is GMT here
		if (s != null && s.indexOf('T') > 0 && !s.endsWith("Z") && !Pattern.compile("[+-]\\d{2}:?\\d{2}$").matcher(s).find())
			s = s + "Z";
		return toDate(s);
	}

	/**
	 * The date in GMT as yyyy-MM-ddThh:mm:ssZ.
	 */
	public static String toString(Date date) {
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		cal.setTime(date);
		// Locale.US keeps the digits ASCII; milliseconds are dropped, so reading the text back
		// gives whole seconds.
		return String.format(java.util.Locale.US, "%04d-%02d-%02dT%02d:%02d:%02dZ", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
				cal.get(Calendar.SECOND));
	}
}
