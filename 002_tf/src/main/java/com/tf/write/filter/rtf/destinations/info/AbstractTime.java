/*
 * Base for the RTF time destinations. Numeric control words fill the year, month, day, hour,
 * minute and second fields, and getDate turns them into a Date, taking any part never set from the
 * current clock. Subclasses ignore text and call getDate when their group closes.
 */
package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public abstract class AbstractTime
    extends Destination
{
    /**
     * Year is kept as years since 1900 and month (below) zero-based, the forms the Date
     * constructor in getDate expects; a year or day of 0 counts as unset.
     */
    private int year = 0;
    // -1 means "not set"; 0 is a valid month, hour, minute and second
    private int month = -1;
    private int day = 0;
    private int hour = -1;
    private int minute = -1;
    private int second = -1;

    public AbstractTime(RTFReader reader) {
        super(reader);
    }

    public boolean handleControlWord(ControlWord cword, int value) {
        boolean handled = true;

        switch (cword.getKey()) {
            case 406: // day
                day = value;
                break;
            case 1384: // year
                // For example 2004 becomes 104, and below, month 3 becomes 2.
                year = value - 1900;
                break;
            case 686: // month
                month = value - 1;
                break;
            case 685: // minute
                minute = value;
                break;
            case 1049: // second
                second = value;
                break;
            case 562: // hour
                hour = value;
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    public Date getDate() {
        Date time = new Date();
        Calendar now = new GregorianCalendar();
        now.setTime(time);

        // The fields are overwritten here, so a later call reuses these filled values instead of
        // reading the clock again.
        if (year <= 0) {
            year = now.get(Calendar.YEAR) - 1900;
        }
        if (month < 0) {
            month = now.get(Calendar.MONTH);
        }
        if (day <= 0) {
            day = now.get(Calendar.DAY_OF_MONTH);
        }
        if (hour < 0) {
            hour = now.get(Calendar.HOUR_OF_DAY);
        }
        if (minute < 0) {
            minute = now.get(Calendar.MINUTE);
        }
        if (second < 0) {
            second = now.get(Calendar.SECOND);
        }

        time = new Date(year, month, day, hour, minute, second);

        Calendar cal = new GregorianCalendar();
        cal.setTime(time);
        // getTimezoneOffset gives the minutes to add to local time to reach UTC, for example -540
        // in a zone nine hours ahead, so there the result moves back nine hours.
        cal.add(Calendar.MINUTE, time.getTimezoneOffset());

        return cal.getTime();
    }
}
