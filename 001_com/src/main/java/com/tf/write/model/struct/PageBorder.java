/*
 * Represents page-level borders: four border slots from initBorders plus offset, display and
 * z-order values. toString lists each slot's style, or null for an empty slot.
 */
package com.tf.write.model.struct;

/**
 * Border information - Page border
 */
public final class PageBorder extends Borders{
    public int _offsetFrom = 0;
    public int _display = 0;
    public int _zorder = 0;

    protected final Border[] initBorders() {
        return new Border[4];
    }

///CLOVER:OFF
    public final String toString() {
        String str = "";
        for (int i = 0; i < 4; i++) {
            // Null slots print as "null", so the loop never dereferences them.
            str += "b" + i + ":" + (borders[i] == null ? "null" : String.valueOf(borders[i]._style)) + ",";
        }
        str += "from:" + _offsetFrom + ",display:" + _display + ",zorder:" + _zorder;
        return str;
    }
///CLOVER:ON
}
