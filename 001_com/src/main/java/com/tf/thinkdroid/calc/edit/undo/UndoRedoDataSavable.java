package com.tf.thinkdroid.calc.edit.undo;

/**
 * An undoable edit that takes a snapshot of the state after its change, for redo.
 */
public interface UndoRedoDataSavable {
    /**
     * Called once the change is done; the snapshot taken is what redo restores.
     */
    void saveRedoData();
}
