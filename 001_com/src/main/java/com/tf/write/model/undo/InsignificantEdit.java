package com.tf.write.model.undo;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * Wraps an undoable edit and marks it as insignificant.
 */
public final class InsignificantEdit implements UndoableEdit {

    private final UndoableEdit _undoable;

    public InsignificantEdit(UndoableEdit edit) {
        _undoable = edit;
    }

    /** Undo the operation represented by the edit. */
    public final void undo() throws CannotUndoException {
        _undoable.undo();
    }

    /** Whether an undo is possible. */
    public final boolean canUndo() {
        return _undoable.canUndo();
    }

    /** Redo the operation represented by the edit. */
    public final void redo() throws CannotRedoException {
        _undoable.redo();
    }

    /** Whether a redo is possible. */
    public final boolean canRedo() {
        return _undoable.canRedo();
    }

    /** Release edit resources. */
    public final void die() {
        _undoable.die();
    }

    /** To add an edit to the one present. */
    public final boolean addEdit(UndoableEdit anEdit) {
        return _undoable.addEdit(anEdit);
    }

    /** To replace the contents of an edit with another edit. */
    public final boolean replaceEdit(UndoableEdit anEdit) {
        return _undoable.replaceEdit(anEdit);
    }

    /** Whether an edit is significant. */
    public final boolean isSignificant() {
        return false;
    }

    /** Presentation names are those of the wrapped edit. */
    public final String getPresentationName() {
        return _undoable.getPresentationName();
    }

    public final String getUndoPresentationName() {
        return _undoable.getUndoPresentationName();
    }

    public final String getRedoPresentationName() {
        return _undoable.getRedoPresentationName();
    }
}
