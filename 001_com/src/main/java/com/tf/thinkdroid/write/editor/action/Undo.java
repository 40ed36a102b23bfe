/*
 * Undoes the last document edit and then clears the tracker view's target shape; the action is
 * enabled only when the base editor checks pass and the document reports that it can undo.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.model.Document;

public final class Undo extends WriteEditorAction {

    public Undo(WriteEditorActivity activity, int id) {
        super(activity, R.id.write_action_undo);
    }
    
    @Override
    protected final void doIt(Extras extra) {
        WriteEditorActivity activity = getActivity();
        Document document = activity.getDocument();
        document.undo();
        
        activity.getRootView().getTrackerView().setTargetShape(null);
    }

    @Override
    public final boolean isEnabled() {
        Document document = getActivity().getDocument();
        
        boolean isEnabled = super.isEnabled();
        // canUndo is queried every time, even when super already reports the action disabled.
        boolean canUndo = document.canUndo();
        
        return isEnabled && canUndo;
    }
}
