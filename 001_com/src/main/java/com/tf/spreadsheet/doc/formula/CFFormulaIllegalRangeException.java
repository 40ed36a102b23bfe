package com.tf.spreadsheet.doc.formula;

/**
 * Thrown when the formula of a conditional format refers to a range outside the sheet.
 */
@SuppressWarnings("serial")
public class CFFormulaIllegalRangeException extends RuntimeException {
}
