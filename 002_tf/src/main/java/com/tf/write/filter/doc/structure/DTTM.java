package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;
import com.tf.write.filter.xmlmodel.w.HDate;

import java.util.Calendar;
import java.util.Date;

/**
 * A packed date and time (DTTM, 4 bytes): minutes, hours, day of month, month, years since 1900
 * and day of week.
 */
public final class DTTM {
    public int _mint;
    public int _hr;
    public int _dom;
    public int _mon;
    public int _yr;
    public int _wdy;

    public final void setData(Struct xstruct, int offset) {
        long data = xstruct.getUINT32At(offset);
        // The 32 bits from the low end are: 6 minutes, 5 hours, 5 day, 4 month, 9 years, 3
        // weekday. For example, 0x3C5 gives minute 5 and hour 15.
        _mint = (int) (data & 0x3f);
        _hr = (int) ((data >> 6) & 0x1f);
        _dom = (int) ((data >> 11) & 0x1f);
        _mon = (int) ((data >> 16) & 0x0f);
        _yr = (int) ((data >> 20) & 0x1ff);
        _wdy = (int) ((data >> 29) & 0x07);
    }

    public final int get_yr() {
        return _yr;
    }

    public final Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first keeps seconds and milliseconds at zero instead of taking them from the
        // current time.
        calendar.clear();
        // Calendar months start at 0. A month or day of 0 is raised to January or the 1st, so a
        // zero DTTM still gives a valid date in the year 1900.
        calendar.set(1900 + _yr, Math.max(_mon - 1, 0), Math.max(_dom, 1), _hr, _mint, 0);
        return calendar.getTime();
    }

    public final HDate getHDate() {
        return new HDate(getDate());
    }

    /** A summary-information date, to the minute as a DTTM holds it. */
    public static Date getDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Seconds and milliseconds are dropped so the result compares equal to a date built from a
        // DTTM.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
