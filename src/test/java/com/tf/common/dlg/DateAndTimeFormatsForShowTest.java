package com.tf.common.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The text of a presentation's date field: the format of its type for its language, from the
 * format tables, applied to today.
 */
@RunWith(RobolectricTestRunner.class)
public class DateAndTimeFormatsForShowTest {

    @Test
    public void dateFieldIsFormattedByItsLanguageAndType() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);

        // type 0, the short date: month first in the U.S., day first in Germany
        assertEquals(month + "/" + day + "/" + year, DateAndTimeFormatsForShow.getDateTimeString(Locale.US, 0));
        assertEquals(String.format(Locale.US, "%02d.%02d.%04d", day, month, year),
                DateAndTimeFormatsForShow.getDateTimeString(Locale.GERMANY, 0));
        // Korean type 2 comes from the Korean table
        assertEquals(year + "\uB144 " + month + "\uC6D4 " + day + "\uC77C",
                DateAndTimeFormatsForShow.getDateTimeString(Locale.KOREA, 2));
        // a type past the table's end takes its last format, a 12-hour time
        assertTrue(DateAndTimeFormatsForShow.getDateTimeString(Locale.US, 99).matches("\\d{1,2}:\\d{2}:\\d{2} (AM|PM)"));
        // the languages offered are those of the tables
        assertTrue(DateAndTimeFormatsForShow.getLanguages().contains(new DateAndTimeLanguage(0x0409)));
        assertEquals("English (U.S.)", new DateAndTimeLanguage(0x0409).toString());
    }
}
