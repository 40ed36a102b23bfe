/*
 * Supplies the base, English strings of the spreadsheet model as key and text pairs, which
 * ListResourceBundle looks up by key. Bundles for other locales that lack a key fall back to
 * these.
 */
package com.tf.calc.doc.resources;

import java.util.ListResourceBundle;

/** The spreadsheet editor model's messages and words (base, English). */
public class CalcResource extends ListResourceBundle {

    /**
     * ListResourceBundle reads this array once when it builds its lookup table, so a new array on
     * each call costs nothing later.
     */
    @Override
    protected Object[][] getContents() {
        // The user-defined list entry holds four lists separated by "|", with their items
        // separated by commas. Each pivot data field prefix ends in a space so the field name can
        // follow it directly, and the COUNTNUMS and COUNT keys share the same text.
        return new Object[][] {
            { "IDS_FUNCTION", "Function" },
            { "ID_DATA_USER_DEFINED_LIST_ITEMS", "Sun,Mon,Tue,Wed,Thu,Fri,Sat"
                    + "|Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday"
                    + "|Jan,Feb,Mar,Apr,May,Jun,Jul,Aug,Sep,Oct,Nov,Dec"
                    + "|January,February,March,April,May,June,July,August,September,October,November,December" },
            { "ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY", "You cannot change part of an array." },
            { "ID_MSG_CANNOT_PASTE_TO_PARTIALLY_INTERSECTED_MERGE_CELLS_RANGE",
                    "You cannot paste over part of a merged cell." },
            { "ID_PIVOT_DATA_FIELD_AVERAGE_OF", "Average of " },
            { "ID_PIVOT_DATA_FIELD_COUNTNUMS_OF", "Count of " },
            { "ID_PIVOT_DATA_FIELD_COUNT_OF", "Count of " },
            { "ID_PIVOT_DATA_FIELD_MAX_OF", "Max of " },
            { "ID_PIVOT_DATA_FIELD_MIN_OF", "Min of " },
            { "ID_PIVOT_DATA_FIELD_PRODUCT_OF", "Product of " },
            { "ID_PIVOT_DATA_FIELD_STDDEVP_OF", "StdDevp of " },
            { "ID_PIVOT_DATA_FIELD_STDDEV_OF", "StdDev of " },
            { "ID_PIVOT_DATA_FIELD_SUM_OF", "Sum of " },
            { "ID_PIVOT_DATA_FIELD_VARP_OF", "Varp of " },
            { "ID_PIVOT_DATA_FIELD_VAR_OF", "Var of " },
            { "ID_PIVOT_VALUE_SET", "Values" },
            { "ID_POPUP_ITEM_PIVOTTABLE", "PivotTable" },
        };
    }
}
