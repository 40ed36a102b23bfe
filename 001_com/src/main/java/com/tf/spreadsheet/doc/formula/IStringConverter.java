/*
 * Converts any input object to its string form for evaluation.
 */
package com.tf.spreadsheet.doc.formula;

public interface IStringConverter {
    public String convert(Object inputObject);
}
