package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Ref;

/**
 * Single-cell Ref with an int row and a short column.
 * 
 */
public class BigRef extends Ref {

    private int row;
    private short col;
    
    /**
     * A single cell: row1 equals row2 and col1 equals col2. The column is narrowed to short.
     */
    BigRef(int row, int col) {
	this.row = row;
	this.col = (short) col;
    }

    
    public final int getRow1() {
        return row;
    }

    public final int getRow2() {
        return row;
    }

    public final int getCol1() {
        return (int) col;
    }

    public final int getCol2() {
        return (int) col;
    }
}
