package com.tf.calc.doc.pivot;

/**
 * for pivottable selection
 */

public final class PivotTableSelectionMaker {
    /**
     * Package-private constructor: only classes in this package can create instances.
     */
    PivotTableSelectionMaker() {
    }
}
