/*
 * Redoes the last undone edit on the document and clears the tracker view's target shape; the
 * action is enabled only when the base check passes and the document reports something to redo.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;

public final class Redo extends WriteEditorAction {
    public Redo(WriteEditorActivity activity, int id) {
        super(activity, R.id.write_action_redo);
    }
    
    @Override
    protected final void doIt(Extras extras) {
        getActivity().getDocument().redo();
        // Clears the shape target after the redo, so that no shape stays targeted across the
        // change.
        getActivity().getRootView().getTrackerView().setTargetShape(null);
    }
    
    @Override
    public final boolean isEnabled() {
        boolean result = getActivity().getDocument().canRedo();
        return super.isEnabled() && result;
    }
}
