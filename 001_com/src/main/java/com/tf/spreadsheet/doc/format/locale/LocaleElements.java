package com.tf.spreadsheet.doc.format.locale;

import java.util.ListResourceBundle;

/**
 * The spreadsheet's locale data (base, English): number, currency and formula symbols, the names
 * and patterns of dates and times, the entry patterns that typed dates and times are read with,
 * and the words of the format codes.
 */
public class LocaleElements extends ListResourceBundle {

    /**
     * As the base bundle, this supplies every key that a locale bundle of the same family leaves
     * out. ListResourceBundle reads the contents once and keeps them.
     */
    @Override
    protected Object[][] getContents() {
        // Each value takes its meaning from its place in its array, as the comments name them, so
        // values may change but not move. DateInputPattern holds pairs, a pattern then its format,
        // so its length stays even. One format may serve several patterns, as 22 does for two, and
        // longer patterns come before the ones they start with.
        return new Object[][] {
            // decimal separator, grouping separator, pattern separator, percent, zero digit,
            // digit, minus, exponent, per mille, infinity, not a number
            { "NumberElements", new String[] { ".", ",", ";", "%", "0", "#", "-", "E", "\u2030", "\u221e", "NaN" } },
            // argument separator, array column separator, union operator
            { "FormulaElements", new String[] { ",", ",", "," } },
            // currency symbol, fraction digits, "t" when the symbol goes before the amount
            { "CurrencyElements", new String[] { "$", "2", "t" } },
            { "GeneralNames", new String[] { "General" } },
            { "NumberPatterns", new String[] { "0", "0.00", "#,##0", "#,##0.00", "0%", "0.00%", "0.00E+00" } },
            { "SpecialPatterns", new String[] { "00000", "00000-0000", "[<=9999999]###-####;(###) ###-####",
                    "000-00-0000" } },
            { "CustomPatterns", new String[] { "General", "0", "0.00", "#,##0", "#,##0.00", "#,##0_);(#,##0)",
                    "#,##0_);[Red](#,##0)", "#,##0.00_);(#,##0.00)", "#,##0.00_);[Red](#,##0.00)", "0%", "0.00%",
                    "0.00E+00", "##0.0E+0", "# ?/?", "# ??/??", "m/d/yyyy", "d-mmm-yy", "d-mmm", "mmm-yy",
                    "h:mm AM/PM", "h:mm:ss AM/PM", "h:mm", "h:mm:ss", "m/d/yyyy h:mm", "mm:ss", "[h]:mm:ss",
                    "mm:ss.0", "@" } },
            // the pattern types of the currency and of the accounting formats
            { "DefaultAccountPatternType", new String[] { "0", "0" } },
            { "ColorElements", new String[] { "Black", "Blue", "Cyan", "Green", "Magenta", "Red", "White", "Yellow" } },
            { "CurrencyPatterns", new String[] { "\"$\"#,##0", "\"$\"#,##0.00" } },
            { "ErrorValues", new String[] { "#DIV/0!", "#N/A", "#NAME?", "#NULL!", "#NUM!", "#REF!", "#VALUE!" } },
            { "LogicalValues", new String[] { "FALSE", "TRUE" } },

            { "Eras", new String[] { "BC", "AD" } },
            { "MonthNames", new String[] { "January", "February", "March", "April", "May", "June", "July",
                    "August", "September", "October", "November", "December" } },
            { "MonthAbbreviations", new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
                    "Oct", "Nov", "Dec" } },
            { "ShortestMonthNames", new String[] { "J", "F", "M", "A", "M", "J", "J", "A", "S", "O", "N", "D" } },
            // Sunday first
            { "DayNames", new String[] { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
                    "Saturday" } },
            { "DayAbbreviations", new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" } },
            { "AmPmMarkers", new String[] { "AM", "PM" } },
            { "APMarkers", new String[] { "A", "P" } },
            { "DatePatterns", new String[] { "m/d/yyyy", "dddd, mmmm dd, yyyy", "m/d", "m/d/yy", "mm/dd/yy",
                    "d-mmm", "d-mmm-yy", "dd-mmm-yy", "mmm-yy", "mmmm-yy", "mmmm d, yyyy", "m/d/yy h:mm AM/PM",
                    "d-mmm-yyyy" } },
            { "TimePatterns", new String[] { "h:mm", "h:mm AM/PM", "h:mm:ss", "h:mm:ss AM/PM", "mm:ss.0",
                    "[h]:mm:ss", "m/d/yy h:mm AM/PM", "m/d/yy h:mm" } },
            // date and time, date, time
            { "DefaultDatePatterns", new String[] { "m/d/yyyy h:mm", "m/d/yyyy", "h:mm:ss" } },
            // no era year table
            { "YearTables", new String[] { "0" } },
            { "charSeparator", new String[] { "\\" } },
            { "dateSeperator", new String[] { "/" } },
            // year, month, day, date separator, hour, minute, second, time separator
            { "DateElements", new String[] { "y", "m", "d", "/", "h", "m", "s", ":" } },
            // what a typed date or time is read with, each followed by the format it gets (an
            // index of the built-in formats, or empty for the pattern itself)
            { "DateInputPattern", new String[] { "m/d/yyyy h:mm:ss", "22", "m/d/yyyy h:mm", "22",
                    "m/d/yyyy", "14", "m/d/yy", "14", "m/d", "16", "d-mmm-yyyy", "15", "d-mmm-yy", "15",
                    "d-mmm", "16", "mmm-yy", "17", "mmmm d, yyyy", "15", "h:mm:ss AM/PM", "19", "h:mm AM/PM", "18",
                    "h:mm:ss", "21", "h:mm", "20" } },
        };
    }
}
