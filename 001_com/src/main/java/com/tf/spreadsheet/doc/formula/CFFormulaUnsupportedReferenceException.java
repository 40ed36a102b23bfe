package com.tf.spreadsheet.doc.formula;

/**
 * Thrown when the formula of a conditional format refers to another sheet or book, which a conditional format cannot.
 */
@SuppressWarnings("serial")
public class CFFormulaUnsupportedReferenceException extends RuntimeException {
}
