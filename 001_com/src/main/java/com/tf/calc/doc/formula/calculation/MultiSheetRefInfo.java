package com.tf.calc.doc.formula.calculation;

import com.tf.spreadsheet.doc.IRange3D;

/**
 * A precedent of a formula that spans several sheets: its position in the precedent array and
 * the 3D range itself.
 */
public final class MultiSheetRefInfo {

    /** index of the range in the precedent array of the formula */
    public final int index;

    /** the 3D range */
    public final IRange3D range;

    /**
     * Both values are kept as given; nothing is checked, so a null range or any index is accepted.
     */
    public MultiSheetRefInfo(int index, IRange3D range) {
        this.index = index;
        this.range = range;
    }
}
