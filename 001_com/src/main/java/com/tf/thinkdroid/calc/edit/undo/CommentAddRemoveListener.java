/*
 * Turns add and remove notifications from a comment manager into CommentAddRemoveEdit records.
 * When built with UndoableEditSupport, each record is posted straight to it. When built with a
 * CompoundEdit, the record is appended to that compound instead. Each constructor sets just one of
 * the two targets, leaving the other null.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVCommentMgr;
import com.tf.cvcalc.doc.IAddRemoveListener;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;

public final class CommentAddRemoveListener implements IAddRemoveListener {
	private CVCommentMgr cmtMgr;
	private UndoableEditSupport undoSupport;
	/**
	 * Null when the UndoableEditSupport constructor is used; then every record goes to
	 * undoSupport.
	 */
	private CompoundEdit undoEdit;
	
	/**
	 * コンストラクタ
	 * mgr		The CVCommentMgr instance 
	 * support	The UndoableEditSupport instance 
	 */
	public CommentAddRemoveListener(CVCommentMgr mgr, UndoableEditSupport support) {
		cmtMgr = mgr;
		undoSupport = support;
	}
	
	/**
	 * コンストラクタ
	 * mgr		The CVCommentMgr instance 
	 * edit		The CompoundEdit instance 
	 */
	public CommentAddRemoveListener(CVCommentMgr mgr, CompoundEdit edit) {
		cmtMgr = mgr;
		undoEdit = edit;
	}

	/**
	* {@inheritDoc}
	* @see com.tf.cvcalc.doc.IAddRemoveListener#objectAdded(java.lang.Object)
	*/ 
	public void objectAdded(Object obj) {
		CVComment comment = (CVComment)obj;

		// The object must be a CVComment, or the cast above throws ClassCastException. The support
		// target takes precedence whenever it is set.
		if (undoSupport != null) {
			undoSupport.postEdit(new CommentAddRemoveEdit(cmtMgr, comment, true));
		} else {
			undoEdit.addEdit(new CommentAddRemoveEdit(cmtMgr, comment, true));
		}
	}

	/**
	* {@inheritDoc}
	* @see com.tf.cvcalc.doc.IAddRemoveListener#objectRemoved(java.lang.Object)
	*/ 
	public void objectRemoved(Object obj) {
		CVComment cmt = (CVComment)obj;

		// Recorded with add=false, so undoing this edit puts the comment back into the manager.
		if (undoSupport != null) {
			undoSupport.postEdit(new CommentAddRemoveEdit(cmtMgr, cmt, false));
		} else {
			undoEdit.addEdit(new CommentAddRemoveEdit(cmtMgr, cmt, false));
		}
	}
}
