package com.tf.spreadsheet.doc.formula;

/**
 * Thrown when the formula of a conditional format uses the union or intersection operator, which a conditional format cannot.
 */
@SuppressWarnings("serial")
public class CFFormulaUnsupportedOperatorException extends RuntimeException {
}
