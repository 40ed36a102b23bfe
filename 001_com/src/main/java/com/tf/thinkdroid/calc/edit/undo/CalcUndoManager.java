/*
 * Undo manager capped at 30 edits that can also drop every stored edit tied to a given sheet or
 * source. Edits are matched by source identity when they expose one, otherwise through hasSheet.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.cvcalc.doc.CVSheet;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public final class CalcUndoManager extends UndoManager implements IUndoManager {
	
	public CalcUndoManager() {
		super();
		setLimit(30);
	}

	@Override
	public final void discardEditSource(Object src) {
		int size = edits.size();
		// Walks from the end, so removing index i does not shift the indices still to be visited.
		for (int i = size - 1; i >= 0; i--) {
			UndoableEdit edit = edits.get(i);
			if(edit instanceof ISourceKnown){
				ISourceKnown sk = (ISourceKnown) edit;
				
				if (sk.getSource() == src) {
					// trimEdits(i, i) removes just this one edit.
					trimEdits(i, i);
				}
			}else if(edit instanceof SheetCheckable){
				SheetCheckable sc = (SheetCheckable) edit;
				if (sc.hasSheet((CVSheet)src)) {
					trimEdits(i, i);
				}
			}
			
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.undo.CompoundEdit#redo()
	 */
	@Override
	public final void redo() throws CannotRedoException {
		editToBeRedone();
		editToBeRedone();
		super.redo();
	}

	/* (non-Javadoc)
	 * @see javax.swing.undo.CompoundEdit#undo()
	 */
	@Override
	public final void undo() throws CannotUndoException {
		editToBeUndone();
		editToBeUndone();
		super.undo();
	}

	/* (non-Javadoc)
	 * @see javax.swing.undo.UndoManager#undoableEditHappened(javax.swing.event.UndoableEditEvent)
	 */
	@Override
	public final void undoableEditHappened(UndoableEditEvent evt) {
		super.undoableEditHappened(evt);
	}
	



}
