/*
 * Holds a default FormulaSymbols' function parameter separator as a one-character string.
 */
package com.tf.cvcalc.filter;

import com.tf.spreadsheet.doc.format.FormulaSymbols;

public class CVSVMark {
	public static final String COMMA_SEPARATOR = new Character(new FormulaSymbols()
			.getFunctionParamSeperator()).toString();

}// class
