/*
 * Names the parts of a table style that can carry their own formatting, each tied to the short
 * name used for it in markup. getTableStyleElement maps such a name back to its constant.
 */
package com.tf.show.doc.table.style;

import com.tf.base.Fragile;

public enum TableStyleElement implements Fragile {
    Whole_Table("wholeTbl"),
    Band_1_Horizontal("band1H"),
    Band_2_Horizontal("band2H"),
    Band_1_Vertical("band1V"),
    Band_2_Vertical("band2V"),
    Last_Colume("lastCol"),
    First_Colume("firstCol"),
    First_Row("firstRow"),
    Last_Row("lastRow"),
    NorthEast_Cell("neCell"),
    NorthWest_Cell("nwCell"),
    SouthEast_Cell("seCell"),
    SouthWest_Cell("swCell");

    TableStyleElement(String name) {
        this.name = name;
    }

    private String name;

    public final String getName() {
        return name;
    }

    /**
     * Compares the given name against every constant's name; it returns null when nothing matches,
     * including for a null name, since equals(null) is false.
     */
    public static TableStyleElement getTableStyleElement(String name) {
        TableStyleElement[] partStyleIds = TableStyleElement.values();

        TableStyleElement result = null;
        for (TableStyleElement styleElement : partStyleIds) {
            if (styleElement.getName().equals(name)) {
                result = styleElement;
            }
        }
        return result;
    }
}
