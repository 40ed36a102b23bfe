package com.tf.thinkdroid.calc.edit.undo;

import com.tf.cvcalc.doc.CVSheet;

/**
 * An undoable edit that can tell whether it changes the given sheet.
 */
public interface SheetCheckable {
    /**
     * True when the edit changes the given sheet; the shown implementations compare sheets by
     * identity.
     */
    boolean hasSheet(CVSheet sheet);
}
