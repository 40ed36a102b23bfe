package com.tf.spreadsheet.doc;

/**
 * A reference to a single cell: its first and last row and column are the same.
 */
public abstract class Ref implements IRange {

    /**
     * The cell lies in the range.
     */
    public boolean intersects(IRange range) {
        // Bounds are inclusive, so a cell on the edge of a range intersects it.
        return range.getRow1() <= getRow1() && getRow1() <= range.getRow2() && range.getCol1() <= getCol1()
                && getCol1() <= range.getCol2();
    }

    /**
     * Equal to any range that is this one cell.
     */
    public boolean equals(Object obj) {
        // Any IRange with the same corners is equal, not only another Ref.
        if (obj instanceof IRange) {
            IRange range = (IRange) obj;
            return range.getRow1() == getRow1() && range.getRow2() == getRow2() && range.getCol1() == getCol1()
                    && range.getCol2() == getCol2();
        }
        return false;
    }

    public int hashCode() {
        // Only row1 and col1, which fix a single cell: row 2, col 3 gives 65.
        return getRow1() * 31 + getCol1();
    }

    public String toString() {
        return "Row = " + getRow1() + ", Col = " + getCol1();
    }
}
