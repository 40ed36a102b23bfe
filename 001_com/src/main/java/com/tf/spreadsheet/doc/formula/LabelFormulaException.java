/*
 * Checked exception with no message or cause.
 */
package com.tf.spreadsheet.doc.formula;

public class LabelFormulaException extends Exception {
    public LabelFormulaException() {
        super();
    }
}
