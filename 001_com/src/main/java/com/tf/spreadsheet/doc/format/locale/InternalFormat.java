/*
 * Serves the built-in number format strings as a resource bundle: getContents turns the FORMATS
 * array into key and value pairs, one per format, plus a count, so each string's position in the
 * array is its format index.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.ListResourceBundle;

/**
 * The built-in number formats (base, English), by their format index: formatString0 up to
 * formatStringCount minus one.
 */
public class InternalFormat extends ListResourceBundle {

    /**
     * Order is the index, so inserting or removing an entry shifts every later index; for example,
     * DateInputPattern in LocaleElements gives a typed date and time index 22, which is m/d/yyyy
     * h:mm here.
     */
    private static final String[] FORMATS = {
        "General", "0", "0.00", "#,##0", "#,##0.00",
        "\"$\"#,##0_);\\(\"$\"#,##0\\)", "\"$\"#,##0_);[Red]\\(\"$\"#,##0\\)",
        "\"$\"#,##0.00_);\\(\"$\"#,##0.00\\)", "\"$\"#,##0.00_);[Red]\\(\"$\"#,##0.00\\)",
        "0%", "0.00%", "0.00E+00", "# ?/?", "# ??/??",
        "m/d/yyyy", "d-mmm-yy", "d-mmm", "mmm-yy", "h:mm AM/PM", "h:mm:ss AM/PM", "h:mm", "h:mm:ss",
        "m/d/yyyy h:mm",
        // 23 to 36: reserved, shown as General
        "General", "General", "General", "General", "General", "General", "General", "General",
        "General", "General", "General", "General", "General", "General",
        "#,##0_);\\(#,##0\\)", "#,##0_);[Red]\\(#,##0\\)", "#,##0.00_);\\(#,##0.00\\)",
        "#,##0.00_);[Red]\\(#,##0.00\\)",
        "_(* #,##0_);_(* \\(#,##0\\);_(* \"-\"_);_(@_)",
        "_(\"$\"* #,##0_);_(\"$\"* \\(#,##0\\);_(\"$\"* \"-\"_);_(@_)",
        "_(* #,##0.00_);_(* \\(#,##0.00\\);_(* \"-\"??_);_(@_)",
        "_(\"$\"* #,##0.00_);_(\"$\"* \\(#,##0.00\\);_(\"$\"* \"-\"??_);_(@_)",
        "mm:ss", "[h]:mm:ss", "mm:ss.0", "##0.0E+0", "@"
    };

    @Override
    protected Object[][] getContents() {
        Object[][] contents = new Object[FORMATS.length + 1][];
        // Row 0 holds the count as text, readable with getString; with the 50 formats shown it is
        // "50", so rows 1 to 50 carry formatString0 (General) to formatString49 (@).
        contents[0] = new Object[] { "formatStringCount", Integer.toString(FORMATS.length) };
        for (int i = 0; i < FORMATS.length; i++) {
            contents[i + 1] = new Object[] { "formatString" + i, FORMATS[i] };
        }
        return contents;
    }
}
