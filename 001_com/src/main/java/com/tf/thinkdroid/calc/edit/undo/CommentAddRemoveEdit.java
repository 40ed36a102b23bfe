/*
 * Undoable record of one comment being added to or removed from a comment manager. redo repeats
 * the original action and undo does the opposite: an add edit removes the comment on undo and adds
 * it again on redo. hasSheet always returns true, so a sheet check never rejects this edit.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVCommentMgr;
import com.tf.cvcalc.doc.CVSheet;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

public final class CommentAddRemoveEdit extends AbstractUndoableEdit
		implements SheetCheckable {
	
	private CVComment comment;
	private CVCommentMgr cmtMgr;
	/**
	 * True when the recorded action was an add, false when it was a removal.
	 */
	private boolean isAdd;
	
	public CommentAddRemoveEdit(CVCommentMgr mgr, CVComment c, boolean add) {
		cmtMgr = mgr;
		comment = c;
		isAdd = add;
	}

	/**
	* {@inheritDoc}
	* @see com.tf.thinkdroid.calc.edit.undo.SheetCheckable#hasSheet(com.tf.cvcalc.doc.CVSheet)
	*/ 
	public boolean hasSheet(CVSheet sheet) {
		return true;
	}

	/**
	* {@inheritDoc}
	* @see javax.swing.undo.AbstractUndoableEdit#redo()
	*/ 
	public void redo() throws CannotUndoException {
		// The superclass call throws CannotRedoException when the edit is not in a redoable state,
		// so the manager is touched only on a valid redo.
		super.redo();

		if (isAdd) {
			cmtMgr.addComment(comment);
		} else {
			cmtMgr.removeComment(comment);
		}
	}
	
	/**
	* {@inheritDoc}
	* @see javax.swing.undo.AbstractUndoableEdit#undo()
	*/ 
	public void undo() throws CannotUndoException {
		super.undo();
		
		if (isAdd) {
			cmtMgr.removeComment(comment);
		} else {
			cmtMgr.addComment(comment);
		}
	}
}
