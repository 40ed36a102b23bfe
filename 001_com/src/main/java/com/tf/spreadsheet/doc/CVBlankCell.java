package com.tf.spreadsheet.doc;

/**
 * A blank cell keeps its style but holds no value. Its type code 0 is the same code that
 * CVFormulaCell.getType gives a blank formula result.
 */
public final class CVBlankCell extends CVAbstractCell {

    /** constructor */
    public CVBlankCell(ABook itsBook, short style) {
        super(itsBook, style);
    }

    /** copy constructor used by clone */
    private CVBlankCell(CVBlankCell cell) {
        super(cell);
    }
    
    /**
     * celltype get
     * @return short
     */
    public final short getType() {
        return 0;
    }

    public final boolean isBlankCell() {
        return true;
    }

    /**
     * Clears the format and returns the cached null or blank cell.
     */
    public final ICell clear(ABook itsBook, int lineNum, short colNum, boolean isCellValueOnly) {
        // The format is cleared first. The returned cell, not this one, then stands for the
        // cleared cell.
        this.clearFormat(itsBook, lineNum);

        return getNullOrBlankCell(itsBook, colNum, isCellValueOnly);
    }

    public final Object clone() {
        return new CVBlankCell(this);
    }

    /**
     * A blank cell has nothing to display.
     */
    public final char[] getDispCharArray(ABook itsBook) {
        // A new zero-length array is made on each call. The empty cell instead hands out one
        // shared array.
        return new char[0];
    }
}
