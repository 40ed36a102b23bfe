/*
 * Decides, for a given row and target region, whether a condition holds.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRegion;

public interface IRangeEvaluatable {

    boolean evaluate(int row, CVRegion targetRegion);

}
