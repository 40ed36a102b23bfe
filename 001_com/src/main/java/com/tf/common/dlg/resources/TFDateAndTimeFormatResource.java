package com.tf.common.dlg.resources;

import java.util.ArrayList;
import java.util.List;
import java.util.ListResourceBundle;

/**
 * Date and time formats offered for a date field, per language: ID_FORMAT_SHOW_xx_YY (a
 * presentation's date field) and ID_FORMAT_WRITE_xx_YY (a document's date field), each in the form
 * DateAndTimeFormatsForShow.parseFormatData reads, "name;format&amp;format...|name;format...";
 * ID_ORDINAL_MONTHNAME_xx_YY lists the month names in the genitive (after a day number).
 * <p>
 * Formats are date/time pictures (see FieldDateFormat): d M y for day, month, year, H for 24 hours,
 * h with AM/PM for 12 hours, quoted text as it is. They follow each language's usual order of day,
 * month and year, its separator and its clock.
 */
public class TFDateAndTimeFormatResource extends ListResourceBundle {

    /**
     * Only MDY and YMD are tested in formats; any other value falls to the day-month-year branch.
     */
    private static final int MDY = 0;
    private static final int DMY = 1;
    private static final int YMD = 2;

    /** suffix, order, date separator, 12-hour clock */
    private static final Object[][] LANGUAGES = {
        { "EN_US", MDY, "/", true },
        { "EN_AU", DMY, "/", true },
        { "EN_GB", DMY, "/", false },
        { "EN_UK", DMY, "/", false },
        { "EN_SG", DMY, "/", true },
        { "KO_KR", YMD, "-", true },
        { "ZH_CN", YMD, "-", false },
        { "ZH_TW", YMD, "/", true },
        { "JA_JP", YMD, "/", false },
        { "DE_DE", DMY, ".", false },
        { "DE_CH", DMY, ".", false },
        { "FR_FR", DMY, "/", false },
        { "FR_CA", YMD, "-", false },
        { "FR_BE", DMY, "/", false },
        { "FR_CH", DMY, ".", false },
        { "IT_IT", DMY, "/", false },
        { "IT_CH", DMY, ".", false },
        { "ES_ES", DMY, "/", false },
        { "ES_MX", DMY, "/", true },
        { "ES_US", MDY, "/", true },
        { "PT_PT", DMY, "-", false },
        { "PT_BR", DMY, "/", false },
        { "RU_RU", DMY, ".", false },
        { "FI_FI", DMY, ".", false },
        { "DA_DK", DMY, "-", false },
        { "NL_NL", DMY, "-", false },
        { "NL_BE", DMY, "/", false },
        { "SV_SE", YMD, "-", false },
        { "SV_FI", DMY, ".", false },
        { "PL_PL", YMD, "-", false },
        { "IS_IS", DMY, ".", false },
        { "TR_TR", DMY, ".", false },
        { "EL_GR", DMY, "/", true },
        { "HR_HR", DMY, ".", false },
        { "NB_NO", DMY, ".", false },
        { "HU_HU", YMD, ".", false },
        { "CS_CZ", DMY, ".", false },
    };

    protected Object[][] getContents() {
        List<Object[]> contents = new ArrayList<Object[]>();
        // Each LANGUAGES row must be {String, Integer, String, Boolean} in that order, or the
        // casts below throw. EN_GB and EN_UK have identical rows, so they get identical formats.
        for (Object[] lang : LANGUAGES) {
            String suffix = (String) lang[0];
            int order = ((Integer) lang[1]).intValue();
            String sep = (String) lang[2];
            boolean h12 = ((Boolean) lang[3]).booleanValue();
            String[] formats = formats(order, sep, h12);
            // For EN_US this gives "Western;M/d/yyyy&dddd, MMMM dd, yyyy&d MMMM yyyy&...&h:mm:ss
            // AM/PM".
            String show = "Western;" + join(formats);
            // Only KO_KR and JA_JP get a second group, and only in the SHOW list.
            if (suffix.equals("KO_KR")) {
                show += "|Korean;yyyy'\uB144' M'\uC6D4' d'\uC77C'&yyyy'\uB144' M'\uC6D4' d'\uC77C' dddd";
            } else if (suffix.equals("JA_JP")) {
                show += "|Japanese;yyyy'\u5E74'M'\u6708'd'\u65E5'&yyyy'\u5E74'M'\u6708'&yyyy'\u5E74'M'\u6708'd'\u65E5' dddd";
            }
            contents.add(new Object[] { "ID_FORMAT_SHOW_" + suffix, show });
            // The WRITE list is always the Western group alone, even for Korean and Japanese.
            contents.add(new Object[] { "ID_FORMAT_WRITE_" + suffix, "Western;" + join(formats) });
        }
        // Each month-name array holds twelve entries, January first. Only these four languages
        // have one, so a lookup for any other suffix finds no such key.
        contents.add(new Object[] { "ID_ORDINAL_MONTHNAME_EL_GR", new String[] {
            "\u0399\u03B1\u03BD\u03BF\u03C5\u03B1\u03C1\u03AF\u03BF\u03C5", "\u03A6\u03B5\u03B2\u03C1\u03BF\u03C5\u03B1\u03C1\u03AF\u03BF\u03C5",
            "\u039C\u03B1\u03C1\u03C4\u03AF\u03BF\u03C5", "\u0391\u03C0\u03C1\u03B9\u03BB\u03AF\u03BF\u03C5",
            "\u039C\u03B1\u0390\u03BF\u03C5", "\u0399\u03BF\u03C5\u03BD\u03AF\u03BF\u03C5",
            "\u0399\u03BF\u03C5\u03BB\u03AF\u03BF\u03C5", "\u0391\u03C5\u03B3\u03BF\u03CD\u03C3\u03C4\u03BF\u03C5",
            "\u03A3\u03B5\u03C0\u03C4\u03B5\u03BC\u03B2\u03C1\u03AF\u03BF\u03C5", "\u039F\u03BA\u03C4\u03C9\u03B2\u03C1\u03AF\u03BF\u03C5",
            "\u039D\u03BF\u03B5\u03BC\u03B2\u03C1\u03AF\u03BF\u03C5", "\u0394\u03B5\u03BA\u03B5\u03BC\u03B2\u03C1\u03AF\u03BF\u03C5" } });
        contents.add(new Object[] { "ID_ORDINAL_MONTHNAME_PL_PL", new String[] {
            "stycznia", "lutego", "marca", "kwietnia", "maja", "czerwca",
            "lipca", "sierpnia", "wrze\u015Bnia", "pa\u017Adziernika", "listopada", "grudnia" } });
        contents.add(new Object[] { "ID_ORDINAL_MONTHNAME_RU_RU", new String[] {
            "\u044F\u043D\u0432\u0430\u0440\u044F", "\u0444\u0435\u0432\u0440\u0430\u043B\u044F", "\u043C\u0430\u0440\u0442\u0430",
            "\u0430\u043F\u0440\u0435\u043B\u044F", "\u043C\u0430\u044F", "\u0438\u044E\u043D\u044F",
            "\u0438\u044E\u043B\u044F", "\u0430\u0432\u0433\u0443\u0441\u0442\u0430", "\u0441\u0435\u043D\u0442\u044F\u0431\u0440\u044F",
            "\u043E\u043A\u0442\u044F\u0431\u0440\u044F", "\u043D\u043E\u044F\u0431\u0440\u044F", "\u0434\u0435\u043A\u0430\u0431\u0440\u044F" } });
        contents.add(new Object[] { "ID_ORDINAL_MONTHNAME_CS_CZ", new String[] {
            "ledna", "\u00FAnora", "b\u0159ezna", "dubna", "kv\u011Btna", "\u010Dervna",
            "\u010Dervence", "srpna", "z\u00E1\u0159\u00ED", "\u0159\u00EDjna", "listopadu", "prosince" } });
        return contents.toArray(new Object[contents.size()][]);
    }

    /**
     * The thirteen formats of a date field, in the order of its type: short date; long date with
     * the day of the week; day month year; month day year; d-MMM-yy; month and year; MMM-yy; short
     * date with time; with seconds; 24-hour time; with seconds; 12-hour time; with seconds (the
     * 12-hour ones in 24 hours where the language keeps a 24-hour clock).
     */
    private static String[] formats(int order, String sep, boolean h12) {
        // For DE_DE (DMY, ".", 24 hours) this gives "dd.MM.yyyy", "dddd, d MMMM yyyy", and so on
        // up to "dd.MM.yyyy H:mm:ss". The last two formats then equal the two before them.
        String shortDate;
        String longDate;
        switch (order) {
        case MDY:
            shortDate = "M" + sep + "d" + sep + "yyyy";
            longDate = "dddd, MMMM dd, yyyy";
            break;
        case YMD:
            shortDate = "yyyy" + sep + "MM" + sep + "dd";
            longDate = "yyyy MMMM d, dddd";
            break;
        default:
            shortDate = "dd" + sep + "MM" + sep + "yyyy";
            longDate = "dddd, d MMMM yyyy";
        }
        // A language without the 12-hour clock gets 24-hour time in both the combined formats and
        // the last two slots.
        String time = h12 ? "h:mm AM/PM" : "H:mm";
        String timeSec = h12 ? "h:mm:ss AM/PM" : "H:mm:ss";
        // Keep thirteen entries in this order: the position is the field's type, so inserting or
        // moving one shifts every type after it.
        return new String[] {
            shortDate,
            longDate,
            "d MMMM yyyy",
            "MMMM d, yyyy",
            "d-MMM-yy",
            "MMMM yy",
            "MMM-yy",
            shortDate + " " + time,
            shortDate + " " + timeSec,
            "H:mm",
            "H:mm:ss",
            time,
            timeSec,
        };
    }

    /**
     * Formats must not contain '&', '|' or ';', because the reader splits on them. An empty array
     * gives "", and a single format gets no '&'.
     */
    private static String join(String[] formats) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < formats.length; i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(formats[i]);
        }
        return sb.toString();
    }
}
