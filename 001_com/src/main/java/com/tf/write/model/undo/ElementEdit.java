/*
 * Records one replacement, at index in a branch element, of the removed children by the added
 * ones, and replays it on the Story tree for undo and redo. After each undo or redo the two arrays
 * are swapped. Between an undo and the next redo, getChildrenRemoved and getChildrenAdded
 * therefore return them reversed.
 */
package com.tf.write.model.undo;

import com.tf.write.model.Story;
import com.tf.write.model.event.DocumentEvent;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public final class ElementEdit extends AbstractUndoableEdit implements DocumentEvent.ElementChange {
    private static final long serialVersionUID = 3072556979695490926L;

    private Story.Element element;

    private int index;

    private Story.Element[] removed;

    private Story.Element[] added;

    public ElementEdit(Story.Element element, int index, Story.Element[] removed, Story.Element[] added) {
        this.element = element;
        this.index = index;
        this.removed = removed;
        this.added = added;
    }

    public final Story.Element getElement() {
        return element;
    }

    public final Story.Element[] getChildrenRemoved() {
        return removed;
    }

    public final Story.Element[] getChildrenAdded() {
        return added;
    }

    public final void redo() throws CannotRedoException {
        super.redo();

        Story.Element[] tmp = removed;
        removed = added;
        added = tmp;

        ((Story.BranchElement) element).replace(index, removed.length, added);
    }

    /**
     * Example: with 2 children removed and 3 added, undo replaces the 3 children at index with the
     * 2 removed ones. super.undo() runs first, so an edit in the wrong state throws before the
     * tree changes.
     */
    public final void undo() throws CannotUndoException {
        super.undo();

        try {
            ((Story.BranchElement) element).replace(index, added.length, removed);
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        Story.Element[] tmp = removed;
        removed = added;
        added = tmp;
    }
}
