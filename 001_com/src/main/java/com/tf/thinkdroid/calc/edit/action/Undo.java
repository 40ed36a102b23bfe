/*
 * Undoes the latest edit through the activity's active undo manager when the undo action is
 * enabled on the action bar. It then repaints the book view, updates the undo and redo buttons
 * from the manager's new state and refreshes the UI.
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

public final class Undo extends CalcEditorAction {

    public Undo(TFActivity activity, int id) {
        super(activity, R.id.calc_act_undo);
    }

    @Override
    protected final void doIt(Extras extra) {
        Log.d("UNDO", "Undo.doIt()");
        CalcEditorActivity activity = getActivity();
        // The call does nothing while the action bar shows undo as disabled.
        if (!activity.getActionbarManager().isEnabled(R.id.calc_act_undo) || activity == null) {
            return;
        }
        IUndoManager undoMgr = activity.getActiveUndoManager();
        undoMgr.undo();
        activity.getEditorBookView().invalidate();
        EditorActionUtils.refreshUndoRedo(undoMgr, getActionbarManager());
        activity.refreshUI();
    }

}
