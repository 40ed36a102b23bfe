package com.tf.calc.filter.xlsx.write;

import com.tf.spreadsheet.doc.formula.CVFormulaUnparser;

/**
 * Provides a formula unparser.
 */
public interface IFormulaProvider {
	/**
	 * Returns the unparser used to turn formulas back into text.
	 */
	CVFormulaUnparser getFormulaUnparser();
}
