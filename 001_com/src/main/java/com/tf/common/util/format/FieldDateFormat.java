package com.tf.common.util.format;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a date by a date/time picture of a document field (the \@ switch of a DATE or TIME
 * field): d dd ddd dddd, M MM MMM MMMM, yy yyyy, h hh (12 hours), H HH, m mm, s ss, AM/PM am/pm
 * A/P a/p, text in single quotes as it is, any other character as it is. Names of months and days
 * and the AM/PM marks come from one of three locales, for western text, East Asian text and
 * complex script text; the field (0, 1 or 2) picks which.
 */
public class FieldDateFormat {

    private final String picture;

    private final Locale locale;

    public FieldDateFormat(String picture, Locale[] locales, int field) throws TFFormatException {
        // A missing picture or locale table, or a field index with no locale there, fails at once
        // with error type 2.
        if (picture == null || locales == null || field < 0 || field >= locales.length || locales[field] == null) {
            throw new TFFormatException(2, TFFormatException.ES_ERROR_DATE_FORMAT);
        }
        this.picture = picture;
        this.locale = locales[field];
    }

    public String format(Date date) {
        // The Calendar and the names both follow the chosen locale; the time zone is the default
        // one.
        Calendar cal = Calendar.getInstance(locale);
        cal.setTime(date);
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
        StringBuilder sb = new StringBuilder();
        final int len = picture.length();
        int i = 0;
        while (i < len) {
            char c = picture.charAt(i);
            // A quote that is never closed copies the rest of the picture, and i then passes len,
            // so the loop ends.
            if (c == '\'') {
                // quoted text; '' inside is one quote
                int end = i + 1;
                while (end < len) {
                    if (picture.charAt(end) == '\'') {
                        if (end + 1 < len && picture.charAt(end + 1) == '\'') {
                            sb.append('\'');
                            end += 2;
                            continue;
                        }
                        break;
                    }
                    sb.append(picture.charAt(end));
                    end++;
                }
                i = end + 1;
                continue;
            }
            // Tested before runs are counted, so the A and P of these marks are not read as
            // letters. The case of the first letter sets the output case: "am/pm" gives the
            // locale's mark in lower case.
            if (picture.regionMatches(true, i, "AM/PM", 0, 5)) {
                String mark = symbols.getAmPmStrings()[cal.get(Calendar.AM_PM)];
                sb.append(Character.isLowerCase(c) ? mark.toLowerCase(locale) : mark);
                i += 5;
                continue;
            }
            if (picture.regionMatches(true, i, "A/P", 0, 3)) {
                // Only the first letter, whatever the locale's marks are.
                char mark = cal.get(Calendar.AM_PM) == Calendar.AM ? 'A' : 'P';
                sb.append(Character.isLowerCase(c) ? Character.toLowerCase(mark) : mark);
                i += 3;
                continue;
            }
            // Counts repeats of the same letter: "dddd" is one run of 4, "ddddd" is treated as 4.
            int run = 1;
            while (i + run < len && picture.charAt(i + run) == c) {
                run++;
            }
            switch (c) {
            case 'd':
            case 'D':
                // Weekday name arrays are indexed by Calendar.DAY_OF_WEEK (1 to 7), so no shift is
                // needed.
                if (run == 1) sb.append(cal.get(Calendar.DAY_OF_MONTH));
                else if (run == 2) pad2(sb, cal.get(Calendar.DAY_OF_MONTH));
                else if (run == 3) sb.append(symbols.getShortWeekdays()[cal.get(Calendar.DAY_OF_WEEK)]);
                else sb.append(symbols.getWeekdays()[cal.get(Calendar.DAY_OF_WEEK)]);
                break;
            // Only upper case M is the month; lower case m is minutes.
            case 'M':
                // Calendar.MONTH starts at 0: 1 is added for numbers, while the name arrays take
                // it as it is.
                if (run == 1) sb.append(cal.get(Calendar.MONTH) + 1);
                else if (run == 2) pad2(sb, cal.get(Calendar.MONTH) + 1);
                else if (run == 3) sb.append(symbols.getShortMonths()[cal.get(Calendar.MONTH)]);
                else sb.append(symbols.getMonths()[cal.get(Calendar.MONTH)]);
                break;
            case 'y':
            case 'Y':
                // y and yy give the last two digits, 2007 giving "07"; three or more give the
                // whole year.
                if (run <= 2) pad2(sb, cal.get(Calendar.YEAR) % 100);
                else sb.append(cal.get(Calendar.YEAR));
                break;
            case 'h':
                int h12 = cal.get(Calendar.HOUR);
                // Calendar.HOUR runs 0 to 11, so midnight and noon show as 12.
                if (h12 == 0) h12 = 12;
                if (run == 1) sb.append(h12);
                else pad2(sb, h12);
                break;
            case 'H':
                if (run == 1) sb.append(cal.get(Calendar.HOUR_OF_DAY));
                else pad2(sb, cal.get(Calendar.HOUR_OF_DAY));
                break;
            case 'm':
                if (run == 1) sb.append(cal.get(Calendar.MINUTE));
                else pad2(sb, cal.get(Calendar.MINUTE));
                break;
            case 's':
            case 'S':
                if (run == 1) sb.append(cal.get(Calendar.SECOND));
                else pad2(sb, cal.get(Calendar.SECOND));
                break;
            default:
                // Other characters, unknown letters included, are copied as many times as they
                // repeat.
                for (int k = 0; k < run; k++) {
                    sb.append(c);
                }
            }
            i += run;
        }
        return sb.toString();
    }

    private static void pad2(StringBuilder sb, int value) {
        // Values of 10 or more, a whole year included, are appended unchanged.
        if (value < 10) {
            sb.append('0');
        }
        sb.append(value);
    }
}
