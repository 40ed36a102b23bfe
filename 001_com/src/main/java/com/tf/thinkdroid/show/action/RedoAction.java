/*
 * Redoes the last undone edit when the activity is an editor, returning true then and false for
 * any other activity.
 */
package com.tf.thinkdroid.show.action;

import com.tf.base.TFLog;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import javax.swing.undo.CannotRedoException;

public final class RedoAction extends ShowAction {
	public RedoAction(ShowActivity activity, int requestCode) {
		super(activity, R.id.show_action_redo);
	}

	@Override
	protected final boolean perform(Extras extras) {
		ShowActivity activity = getActivity();
		boolean done = false;
		if (activity instanceof ShowEditorActivity) {
			ShowUndoSupport undoSupport = ((ShowEditorActivity) activity).getUndoSupport(); 
			// The undo-processing flag is raised around redo, and the text-edit undo and redo
			// counters shift by one each way before redo runs, so they change even when
			// CannotRedoException is only logged.
			undoSupport.isUndoProcessing = true;
			undoSupport.textEditModeUndoCount++;
			undoSupport.textEditModeRedoCount--;
			try {
				undoSupport.undoManager.redo();
			} catch (CannotRedoException e) {
				TFLog.warn(TFLog.Category.SHOW, "can not REDO");
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
			undoSupport.isUndoProcessing = false;
			done = true;
		}
		return done;
	}
	
	@Override
	protected final void markModified() {
		// After the base marking, the editor's toolbar state is refreshed.
		super.markModified();
		((ShowEditorActivity)getActivity()).getModeHandler().updateToolbarState();
	}
}
