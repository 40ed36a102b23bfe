package com.tf.write.model;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Base of the text storage of a story. It supplies the undoable edits that insertString and
 * remove hand back: undoing an insertion removes the text again, undoing a removal puts the
 * removed text back at its offset. Positions inside the text taken out (such as the bounds of a
 * run split there later) go back to their offsets when the text comes back.
 */
public abstract class AbstractContent implements Content {

    /**
     * The positions from offset to offset + length, both included, with their offsets now.
     */
    protected abstract Object getPositionsInRange(int offset, int length);

    /**
     * Puts the positions that getPositionsInRange handed back at the offsets they had then.
     */
    protected abstract void updateUndoPositions(Object positions);

    /**
     * Undo of an insertion of length characters at offset.
     */
    protected class InsertUndo extends AbstractUndoableEdit {

        private static final long serialVersionUID = 1L;

        protected int offset;
        protected int length;
        /** The inserted text, kept while the edit is undone so that redo can insert it again. */
        protected String string;
        /** The positions in the inserted text, kept while the edit is undone. */
        protected Object posRefs;

        protected InsertUndo(int offset, int length) {
            this.offset = offset;
            this.length = length;
        }

        @Override
        public void undo() throws CannotUndoException {
            super.undo();
            try {
                // Remove moves every position inside the range to its start, so positions and text
                // are read before it runs.
                posRefs = getPositionsInRange(offset, length);
                string = getString(offset, length);
                remove(offset, length);
            } catch (BadLocationException bl) {
                // Offsets that no longer fit the content end the undo with CannotUndoException.
                throw new CannotUndoException();
            }
        }

        @Override
        public void redo() throws CannotRedoException {
            super.redo();
            try {
                // Inserting moves forward-leaning positions at offset behind the text.
                // updateUndoPositions must come after it to put the saved positions back at their
                // offsets.
                insertString(offset, string);
                // Once the text is back in the content, the edit no longer keeps its own copy.
                string = null;
                updateUndoPositions(posRefs);
                posRefs = null;
            } catch (BadLocationException bl) {
                throw new CannotRedoException();
            }
        }
    }

    /**
     * Undo of the removal of the text string at offset.
     */
    protected class RemoveUndo extends AbstractUndoableEdit {

        private static final long serialVersionUID = 1L;

        protected int offset;
        protected int length;
        protected String string;
        /** The positions in the removed text, kept while the text is out. */
        protected Object posRefs;

        /** Made before the text goes, so that it finds the positions in it. */
        protected RemoveUndo(int offset, String string) {
            this.offset = offset;
            this.string = string;
            this.length = string.length();
            posRefs = getPositionsInRange(offset, length);
        }

        @Override
        public void undo() throws CannotUndoException {
            super.undo();
            try {
                // Same order as the insertion redo: insert first, then restore the positions that
                // the insert has moved.
                insertString(offset, string);
                updateUndoPositions(posRefs);
                posRefs = null;
                string = null;
            } catch (BadLocationException bl) {
                throw new CannotUndoException();
            }
        }

        @Override
        public void redo() throws CannotRedoException {
            super.redo();
            try {
                // Text and positions are read before remove collapses the positions to offset.
                string = getString(offset, length);
                posRefs = getPositionsInRange(offset, length);
                remove(offset, length);
            } catch (BadLocationException bl) {
                throw new CannotRedoException();
            }
        }
    }
}
