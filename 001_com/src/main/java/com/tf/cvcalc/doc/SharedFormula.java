package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVRange;

/**
 * A formula shared by the cells of a range. The tokens are those of the anchor cell (the cell the
 * formula was written for); the other cells of the range take them with their references moved
 * by their distance from the anchor.
 */
public class SharedFormula extends AbstractFormula {

    private final int row;

    private final int col;

    /**
     * @param range the cells sharing the formula
     * @param formula the tokens of the anchor cell
     * @param row the row of the anchor cell
     * @param col the column of the anchor cell
     */
    public SharedFormula(CVRange range, byte[] formula, int row, int col) {
        // The anchor is stored apart from the range. A cell's references move by the cell's row
        // and column minus these values.
        super(range, formula);
        this.row = row;
        this.col = col;
    }

    /** @return the row of the anchor cell */
    public final int getRow() {
        return row;
    }

    /** @return the column of the anchor cell */
    public final int getCol() {
        return col;
    }
}
