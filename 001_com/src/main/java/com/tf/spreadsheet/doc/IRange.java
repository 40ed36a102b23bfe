package com.tf.spreadsheet.doc;

/**
 * A block of cells from row1, col1 to row2, col2.
 */
public interface IRange {

    /**
     * Zero based: RangeUnparser writes row 0 as 1 and column 0 as A.
     */
    public int getRow1();

    public int getCol1();

    public int getRow2();

    public int getCol2();
}
