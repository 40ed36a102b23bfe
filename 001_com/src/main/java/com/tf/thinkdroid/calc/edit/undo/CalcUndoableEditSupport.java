package com.tf.thinkdroid.calc.edit.undo;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;

public final class CalcUndoableEditSupport extends UndoableEditSupport {
	@Override
	protected final CompoundEdit createCompoundEdit() {
		return new CalcCompoundEdit();
	}

	/**
	 * Ends and undoes the pending compound edit, then resets the update level.
	 */
	public final void recover() {
		if (compoundEdit != null) {
			// The group must be ended first, since a CompoundEdit still in progress cannot be
			// undone.
			compoundEdit.end();
			compoundEdit.undo();
			compoundEdit = null;
		}
		// The level is reset so the next beginUpdate starts a fresh group; the undone group is
		// never posted to listeners.
		updateLevel = 0;
	}

}
