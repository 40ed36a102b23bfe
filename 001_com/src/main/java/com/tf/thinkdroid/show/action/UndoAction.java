/*
 * Undoes the latest change through the editor's ShowUndoSupport when the activity is a
 * ShowEditorActivity, and returns false for any other activity. A CannotUndoException is logged,
 * and the method still returns true.
 */
package com.tf.thinkdroid.show.action;

import com.tf.base.TFLog;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import javax.swing.undo.CannotUndoException;

public final class UndoAction extends ShowAction {
	public UndoAction(ShowActivity activity, int actionId) {
		super(activity, R.id.show_action_undo);
	}

	@Override
	protected void markModified() {
		// The cast assumes a ShowEditorActivity; after marking, the toolbar state is refreshed.
		super.markModified();
		((ShowEditorActivity) getActivity()).getModeHandler().updateToolbarState();
	}

	@Override
	protected boolean perform(Extras extras) {

		ShowActivity activity = getActivity();

		if (activity instanceof ShowEditorActivity) {

			ShowUndoSupport undo = ((ShowEditorActivity) activity).getUndoSupport();
			// isUndoProcessing is true only around the undo call and is cleared even after a
			// caught CannotUndoException.
			undo.isUndoProcessing = true;
			undo.postComposedTextUndoable();
			// One step moves from the text-edit undo count to the redo count before undo runs.
			undo.textEditModeUndoCount--;
			undo.textEditModeRedoCount++;

			try {
				undo.undoManager.undo();
				
			} catch (CannotUndoException e) {
				TFLog.warn(TFLog.Category.SHOW, "can not UNDO");
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
				
			}
			undo.isUndoProcessing = false;

			return true;
		}
		return false;
	}
}
