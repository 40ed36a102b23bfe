package com.tf.write.model;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Base of the text storage of a story. It supplies the undoable edits that insertString and
 * remove hand back: undoing an insertion removes the text again, undoing a removal puts the
 * removed text back at its offset.
 */
public abstract class AbstractContent implements Content {

    /**
     * Undo of an insertion of length characters at offset.
     */
    protected class InsertUndo extends AbstractUndoableEdit {

        private static final long serialVersionUID = 1L;

        protected int offset;
        protected int length;
        /** The inserted text, kept while the edit is undone so that redo can insert it again. */
        protected String string;

        protected InsertUndo(int offset, int length) {
            this.offset = offset;
            this.length = length;
        }

        @Override
        public void undo() throws CannotUndoException {
            super.undo();
            try {
                string = getString(offset, length);
                remove(offset, length);
            } catch (BadLocationException bl) {
                throw new CannotUndoException();
            }
        }

        @Override
        public void redo() throws CannotRedoException {
            super.redo();
            try {
                insertString(offset, string);
                string = null;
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

        protected RemoveUndo(int offset, String string) {
            this.offset = offset;
            this.string = string;
            this.length = string.length();
        }

        @Override
        public void undo() throws CannotUndoException {
            super.undo();
            try {
                insertString(offset, string);
                string = null;
            } catch (BadLocationException bl) {
                throw new CannotUndoException();
            }
        }

        @Override
        public void redo() throws CannotRedoException {
            super.redo();
            try {
                string = getString(offset, length);
                remove(offset, length);
            } catch (BadLocationException bl) {
                throw new CannotRedoException();
            }
        }
    }
}
