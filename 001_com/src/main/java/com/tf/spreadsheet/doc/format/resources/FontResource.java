package com.tf.spreadsheet.doc.format.resources;

import java.util.ListResourceBundle;

/**
 * The words of the cell format choices (base, English); each table is one string with its
 * entries separated by '|' ("!@#" stands for an empty entry).
 */
public class FontResource extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        return new Object[][] {
            { "formatCategoryTable", "General|Number|Currency|Accounting|Date|Time|Percentage|Fraction|Scientific|Text|Special|Custom" },
            { "formatFractionTypeTable", "Up to one digit (1/4)|Up to two digits (21/25)|Up to three digits (312/943)|As halves (1/2)|As quarters (2/4)|As eighths (4/8)|As sixteenths (8/16)|As tenths (3/10)|As hundredths (30/100)" },
            { "fontStyleStringTable", "Regular|Italic|Bold|Bold Italic" },
            { "fontUnderlineStringTable", "None|Single|Double|Single Accounting|Double Accounting" },
            { "currencySymbolStringTable", "None|$|\u20ac|\u00a3|\u00a5|\u20a9" },
            { "dialogMessageStringTable", "Number|Decimal places|Symbol|Negative numbers|Type|Sample" },
            { "dateStringTable", "3/14/2001|Wednesday, March 14, 2001|3/14|3/14/01|03/14/01|14-Mar|14-Mar-01|14-Mar-01|Mar-01|March-01|March 14, 2001|3/14/01 1:30 PM|14-Mar-2001" },
            { "timeStringTable", "13:30|1:30 PM|13:30:55|1:30:55 PM|30:55.2|37:30:55|3/14/01 1:30 PM|3/14/01 13:30" },
            { "specialStringTable", "Zip Code|Zip Code + 4|Phone Number|Social Security Number" },
            { "formatLocale", "English (United States)" },
        };
    }
}
