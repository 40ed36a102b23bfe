package com.tf.thinkdroid.calc.view.data;

/**
 * A position on the sheet as a row or column index and the pixel offset into that row or column.
 */
public final class CellOffset {

    private CellOffset() {
    }

    /** a row and the pixels scrolled into it */
    public static final class Row {
        public int index;
        public int offsetY;
    }

    /** a column and the pixels scrolled into it */
    public static final class Col {
        public int index;
        public int offsetX;
    }
}
