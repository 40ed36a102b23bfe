/*
 * Holds a rectangle's bounds for Area, keeping rows as int while every constructor and column
 * setter narrows columns to short; the column getters widen them back to int.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Area;

/**
 * Area with int rows and short columns.
 * 
 */
public class BigArea extends Area {

    private int row1;
    private int row2;
    private short col1;
    private short col2;

    public BigArea(int row1, int col1, int row2, int col2) {
	this.row1 = row1;
	this.row2 = row2;
	// The cast keeps only the low 16 bits, so a column above 32767 reads back negative, e.g. 40000
	// becomes -25536.
	this.col1 = (short) col1;
	this.col2 = (short) col2;
    }
    
    public final int getRow1() {
        return row1;
    }

    public final int getRow2() {
        return row2;
    }

    public final int getCol1() {
        return (int) col1;
    }

    public final int getCol2() {
        return (int) col2;
    }

    public final void setCol1(int col1) {
        this.col1 = (short) col1;
    }

    public final void setCol2(int col2) {
        this.col2 = (short) col2;
    }

    public final void setRow1(int row1) {
        this.row1 = row1;
    }

    public final void setRow2(int row2) {
        this.row2 = row2;
    }
    
}
