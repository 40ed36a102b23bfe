package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Locale;

/**
 * 지역별 날자, 시간을 구성하는 객체.
 *  
 */

public class DateFormatSymbols implements java.io.Serializable {
    /**
     * locale key field name
     */
    private static final String ERAS = "Eras";
    private static final String MONTHS = "MonthNames";
    private static final String SHORT_MONTHS = "MonthAbbreviations";
    private static final String SHORTEST_MONTHS = "ShortestMonthNames";
    private static final String WEEKDAYS = "DayNames";
    private static final String SHORT_WEEKDAYS = "DayAbbreviations";
    private static final String DATE_FORMAT_STRINGS = "DatePatterns";
    private static final String TIME_FORMAT_STRINGS = "TimePatterns";
    private static final String AMPMS = "AmPmMarkers";
    private static final String APS = "APMarkers";
    private static final String DEFAULT_DATES = "DefaultDatePatterns";
    /**
     * The resource key is spelled "dateSeperator"; it must match that key exactly in the bundle.
     */
    private static final String DATE_SEPARATOR_CHAR = "dateSeperator";
    private static final String CHAR_SEPARATOR_CHAR = "charSeparator";
    private static final String YEAR_TABLE = "YearTables";
    private static final String DATE_ELEMENTS = "DateElements";

    /**
     * Era strings.
     * @serial
     */
    public String[] eras = null;


    /**
     * 달력 이름 Strings.
     * @serial
     */
    String[] months = null;

    /**
     * 달력 이름의 짧은 형식 Strings.
     * @serial
     */
    String[] shortMonths = null;

    /**
     * 달력 이름의 가장 짧은 형식 Strings.
     * @serial
     */
    String[] shortestMonths = null;

    /**
     * Weekday strings.
     * @serial
     */
    String[] weekdays = null;

    /**
     * Weekday 이름의 짧은 형식 Strings.
     * @serial
     */
    String[] shortWeekdays = null;

    /**
     * AM and PM strings.
     * @serial
     */
    String[] ampms = null;

    String[] aps = null;

    String[] defaultDates = null;

    /**
     * 날자의 표현을 위한 패턴 문자열.
     */
    String[] dateFormatStrings = null;

    /**
     * 시간의 표현을 위한 패턴 문자열.
     * @serial
     */
    String[] timeFormatStrings = null;

    String[] dateElements = null;
    String[] yearTable = null;

    /**
     * 날자 구분 문자.
     */
    char dateSeperator;
    char charSeperator;

    /**
     * 시스템 locale의 데이터로 객체를 생성한다.
     */
    public DateFormatSymbols() {
        initializeData(TFLocale.getSystemLocale());
    }

    /**
     * 주어진 locale의 데이터로 객체를 생성한다.
     * @see java.util.Locale
     */
    public DateFormatSymbols(Locale locale) {
        initializeData(locale);
    }

    /**
     * Get the locale-specific year table strings.
     * @return the locale-specific year table strings.
     */
    public final String[] getYearTable() {
        return yearTable;
    }

    /**
     * Get the locale-specific month strings.
     * @return the locale-specific month strings.
     */
    public final String[] getMonths() {
        return months;
    }

    /**
     * Get the short month strings.
     * @return the short month strings.
     */
    public final String[] getShortMonths() {
        return shortMonths;
    }

    public final String[] getShortestMonths() {
        return shortestMonths;
    }

    /**
     * Get the locale-specific weekday strings.
     * @return the locale-specific weekday strings. 
     */
    public final String[] getWeekdays() {
        return weekdays;
    }

    /**
     * Get the short weekday strings.
     * @return the short weekday strings.
     */
    public final String[] getShortWeekdays() {
        return shortWeekdays;
    }

    /**
     * Get the locale-specific ampm strings.
     * @return the locale-specific ampm strings.
     */
    public final String[] getAmPmStrings() {
        return ampms;
    }

    public final String[] getAPStrings() {
        return aps;
    }

    public final String[] getDateFormatStrings() {
        return dateFormatStrings;
    }

    public final String[] getTimeFormatStrings() {
        return timeFormatStrings;
    }

    public final String[] getDefaultDates() {
        return defaultDates;
    }

    /**
     * Entries are SoftReferences so that cached locale bundles can be reclaimed under memory
     * pressure; lookups reload them when that happens.
     */
    private static Hashtable cachedLocaleData = new Hashtable(3);

    private static TFResourceBundle getLocaleElements(Locale locale) {
        return TFResourceBundle.getBundle("com.tf.spreadsheet.doc.format.locale.LocaleElements",
                TFResourceBundle.TYPE_CLASS, locale, DateFormatSymbols.class.getClassLoader());
    }

    private TFResourceBundle cacheLookup(Locale locale) {
        // The lock is on the class because the cache is static and shared by all instances.
        synchronized (DateFormatSymbols.class) {
            SoftReference ref = (SoftReference) cachedLocaleData.get(locale);
            TFResourceBundle data;

            // Assignment inside the condition: data is read once from the reference, so it cannot
            // be cleared between the check and the use.
            if (ref == null || (data = (TFResourceBundle) ref.get()) == null) {
                data = getLocaleElements(locale);
                cachedLocaleData.put(locale, new SoftReference(data));
            }

            return data;
        }
    }

    private void initializeData(Locale locale) {
        TFResourceBundle resource = cacheLookup(locale);

        String[] str = resource.getStringArray(CHAR_SEPARATOR_CHAR);
        // Only the first character of the first entry is used; an empty entry would throw
        // StringIndexOutOfBoundsException.
        charSeperator = str[0].charAt(0);

        eras = (String[]) resource.getObject(ERAS);

        months = resource.getStringArray(MONTHS);
        shortMonths = resource.getStringArray(SHORT_MONTHS);
        shortestMonths = resource.getStringArray(SHORTEST_MONTHS);
        weekdays = resource.getStringArray(WEEKDAYS);
        shortWeekdays = resource.getStringArray(SHORT_WEEKDAYS);
        ampms = resource.getStringArray(AMPMS);
        aps = resource.getStringArray(APS);
        dateFormatStrings = resource.getStringArray(DATE_FORMAT_STRINGS);
        timeFormatStrings = resource.getStringArray(TIME_FORMAT_STRINGS);
        defaultDates = resource.getStringArray(DEFAULT_DATES);
        yearTable = resource.getStringArray(YEAR_TABLE);

        str = resource.getStringArray(DATE_SEPARATOR_CHAR);
        // This field is set from its own key, but getDateSeperator reads dateElements[3] and not
        // this field.
        dateSeperator = str[0].charAt(0);

        dateElements = resource.getStringArray(DATE_ELEMENTS);

    }

    public final char getCharSeperator() {
        return charSeperator;
    }

    public final char getYearSymbol() {
        // dateElements holds one symbol per entry in a fixed order: year, month, day, date
        // separator, hour, minute, second, time separator. The locale data must keep that order
        // and give at least eight non-empty entries.
        return dateElements[0].charAt(0);
    }

    public final char getMonthSymbol() {
        return dateElements[1].charAt(0);
    }

    public final char getDaySymbol() {
        return dateElements[2].charAt(0);
    }

    public final char getDateSeperator() {
        return dateElements[3].charAt(0);
    }

    public final char getHourSymbol() {
        return dateElements[4].charAt(0);
    }

    public final char getMinuteSymbol() {
        return dateElements[5].charAt(0);
    }

    public final char getSecondSymbol() {
        return dateElements[6].charAt(0);
    }

    public final char getTimeSeperator() {
        return dateElements[7].charAt(0);
    }

}
