package com.tf.cvchart.doc.resources;

import java.util.ListResourceBundle;

/**
 * The chart's item names (base, English), which ItemNameResourceManager loads: ITEM_NAME_n the chart's
 * parts, TRENDLINE_NAME_n a trend line's legend by regression type ($$PERIOD$$ the moving average's
 * period), ITEM_NAME_COMMON_2 the start of a default series name ("Series1"), BOPPOP_OTHER_NAME the
 * "other" category of a bar or pie of pie.
 */
public class ItemNameResource extends ListResourceBundle {

    /**
     * As the base bundle, this supplies any key that a localized bundle lacks. Keys are found by
     * their exact names, so renaming one makes the lookup miss.
     */
    @Override
    protected Object[][] getContents() {
        // A new array is built on each call, but ListResourceBundle calls this once and keeps its
        // own lookup table. Every entry must be a key/value pair of Strings, as callers read them.
        return new Object[][] {
            { "ITEM_NAME_0", "Chart Area" },
            { "ITEM_NAME_1", "Plot Area" },
            { "ITEM_NAME_2", "Chart Title" },
            { "ITEM_NAME_3", "Legend" },
            { "ITEM_NAME_4", "Category Axis" },
            { "ITEM_NAME_5", "Value Axis" },
            { "ITEM_NAME_6", "Series Axis" },
            { "ITEM_NAME_7", "Category Axis Title" },
            { "ITEM_NAME_8", "Value Axis Title" },
            { "ITEM_NAME_9", "Series Axis Title" },
            { "ITEM_NAME_10", "Major Gridlines" },
            { "ITEM_NAME_11", "Minor Gridlines" },
            { "ITEM_NAME_12", "Data Table" },
            { "ITEM_NAME_13", "Walls" },
            { "ITEM_NAME_14", "Floor" },
            { "ITEM_NAME_15", "Back Wall" },
            { "ITEM_NAME_16", "Side Wall" },
            { "ITEM_NAME_17", "Drop Lines" },
            { "ITEM_NAME_18", "High-Low Lines" },
            { "ITEM_NAME_19", "Up Bars" },
            { "ITEM_NAME_20", "Down Bars" },
            { "ITEM_NAME_21", "Series Lines" },
            { "ITEM_NAME_22", "Trendline" },
            { "ITEM_NAME_23", "Error Bars" },
            { "ITEM_NAME_24", "Data Labels" },
            { "TRENDLINE_NAME_0", "Poly." },
            { "TRENDLINE_NAME_1", "Linear" },
            { "TRENDLINE_NAME_2", "Expon." },
            { "TRENDLINE_NAME_3", "Log." },
            { "TRENDLINE_NAME_4", "Power" },
            { "TRENDLINE_NAME_5", "$$PERIOD$$ per. Mov. Avg." },
            { "ITEM_NAME_COMMON_0", "Chart" },
            { "ITEM_NAME_COMMON_1", "Axis" },
            { "ITEM_NAME_COMMON_2", "Series" },
            { "ITEM_NAME_COMMON_3", "Point" },
            { "ITEM_NAME_COMMON_4", "Value" },
            { "ITEM_NAME_COMMON_5", "Category" },
            { "BOPPOP_OTHER_NAME", "Other" },
        };
    }
}
