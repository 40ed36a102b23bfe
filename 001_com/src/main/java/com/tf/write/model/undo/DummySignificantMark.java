package com.tf.write.model.undo;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A significant UndoableEdit that does nothing and only serves as a mark.
 */
public final class DummySignificantMark extends AbstractUndoableEdit {
    /**
     * Does nothing itself and only serves as a marker in the undo history.
     */
    private static final long serialVersionUID = -5913110801037903094L;
}
