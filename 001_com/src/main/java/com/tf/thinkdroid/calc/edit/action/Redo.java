/*
 * Redoes the last undone edit, but only while the redo item on the action bar is enabled. It then
 * repaints the book view and resyncs the undo and redo items with what is left in the active undo
 * manager.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.util.Log;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.IUndoManager;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class Redo extends CalcEditorAction {

    public Redo(TFActivity activity, int id) {
        super(activity, R.id.calc_act_redo);
    }

    @Override
    protected final void doIt(Extras extras) {
        Log.d("REDO", "Redo.doIt()");

        CalcEditorActivity activity = getActivity();
        if (activity != null) {
            // The enabled state of the bar item decides whether a redo runs, so a stale tap on a
            // disabled item does nothing.
            if (activity.getActionbarManager().isEnabled(R.id.calc_act_redo)) {
                IUndoManager undoManager = activity.getActiveUndoManager();
                undoManager.redo();
                activity.getEditorBookView().invalidate();
                // Runs after the redo, so the undo and redo items reflect the stack that the redo
                // has just changed.
                EditorActionUtils.refreshUndoRedo(undoManager, getActionbarManager());
                activity.refreshUI();
            }
        }
    }
}
