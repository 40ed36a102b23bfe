/*
 * Plain record of one cut-and-paste step: source and target sheets with their ranges, and whether
 * the step is an undo; every field is public and mutable.
 */
package com.tf.calc.doc.formula.calculation;

import com.tf.calc.doc.Sheet;
import com.tf.spreadsheet.doc.CVRange;

/**
 * DataCutAndPasteInfo
 * <li>cut&paste정보를 누적해 둠
 */
public final class DataCutAndPasteInfo {
    public Sheet srcSheet;

    public CVRange srcRange;

    public Sheet targetSheet;

    public CVRange targetRange;

    public boolean undo;

    public DataCutAndPasteInfo(Sheet srcSheet, CVRange srcRange, Sheet targetSheet, CVRange targetRange, boolean undo) {
        this.srcSheet = srcSheet;
        this.srcRange = srcRange;
        this.targetSheet = targetSheet;
        this.targetRange = targetRange;
        this.undo = undo;
    }
}
