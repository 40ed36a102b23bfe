package com.tf.write.model.undo;

import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * An edit made of smaller edits. While in progress it collects edits through addEdit; end()
 * closes it, after which undo reverses the collected edits from the last to the first and redo
 * replays them from the first.
 */
public class CompoundEdit extends AbstractUndoableEdit {

    private static final long serialVersionUID = 1L;

    /**
     * True until end() is called.
     */
    protected boolean inProgress;

    /**
     * The collected edits, oldest first.
     */
    protected Vector<UndoableEdit> edits;

    public CompoundEdit() {
        super();
        inProgress = true;
        edits = new Vector<UndoableEdit>();
    }

    @Override
    public void undo() throws CannotUndoException {
        // The superclass throws CannotUndoException unless canUndo() holds, which here also needs
        // end() to have been called.
        super.undo();
        int i = edits.size();
        // Walks from the last edit to the first, so each edit is undone on the state it left
        // behind.
        while (i-- > 0) {
            UndoableEdit e = edits.elementAt(i);
            e.undo();
        }
    }

    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        for (UndoableEdit e : edits) {
            e.redo();
        }
    }

    /**
     * @return the edit added last, or null when there is none
     */
    protected UndoableEdit lastEdit() {
        int count = edits.size();
        if (count > 0) {
            return edits.elementAt(count - 1);
        }
        return null;
    }

    /**
     * Adds anEdit while the edit is in progress; the last edit is given the chance to absorb it
     * first.
     *
     * @return false when the edit was already ended
     */
    @Override
    public boolean addEdit(UndoableEdit anEdit) {
        if (!inProgress) {
            return false;
        }
        UndoableEdit last = lastEdit();
        if (last == null) {
            edits.addElement(anEdit);
        } else if (!last.addEdit(anEdit)) {
            // If anEdit takes over the last edit, the last one is removed first so only anEdit
            // stays.
            if (anEdit.replaceEdit(last)) {
                edits.removeElementAt(edits.size() - 1);
            }
            edits.addElement(anEdit);
        }
        return true;
    }

    /**
     * Ends collecting; from now on the edit can be undone.
     */
    public void end() {
        inProgress = false;
    }

    @Override
    public boolean canUndo() {
        return !inProgress && super.canUndo();
    }

    @Override
    public boolean canRedo() {
        return !inProgress && super.canRedo();
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * @return true when any of the collected edits is significant
     */
    @Override
    public boolean isSignificant() {
        // An empty compound edit is not significant.
        for (UndoableEdit e : edits) {
            if (e.isSignificant()) {
                return true;
            }
        }
        return false;
    }
}
