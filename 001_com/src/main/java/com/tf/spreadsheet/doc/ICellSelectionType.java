package com.tf.spreadsheet.doc;

/**
 * Marks the classes that select cells by kind: the converters and functions that read the cells
 * of ranges and arrays with masks telling which kinds of values (number, text, logical, error,
 * blank) are taken, skipped or refused.
 */
public interface ICellSelectionType {
}
