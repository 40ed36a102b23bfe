/*
 * Supplies the spreadsheet model's base English words as a resource bundle: the autofilter labels
 * for blank and non-blank cells, and the empty combo entry.
 */
package com.tf.cvcalc.doc.resources;

import java.util.ListResourceBundle;

/** The spreadsheet viewer model's words (base, English). */
public class CVCalcResource extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        // Each pair is a lookup key and its displayed text.
        return new Object[][] {
            { "ID_AUTOFILTER_DOPER_DOPER_ALL_BLANKS", "(Blanks)" },
            { "ID_AUTOFILTER_DOPER_DOPER_ALL_NON_BLANKS", "(NonBlanks)" },
            { "ID_COMBOITEM_NONE", "(none)" },
        };
    }
}
