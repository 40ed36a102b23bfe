package com.tf.spreadsheet.doc.format;

/**
 * The result of reading a text typed into a cell: the number and the index of the number format
 * that shows it as typed.
 */
public class ParseRecord {

    public double number;

    /**
     * A short, like the built-in format indexes; the number alone decides the cell value.
     */
    public short index;
}
