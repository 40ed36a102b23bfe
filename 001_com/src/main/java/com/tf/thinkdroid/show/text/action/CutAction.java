/*
 * Cuts by running the copy action and then the delete-backward action with the same extras. Only
 * the deletion is wrapped in an undo update, because copying does not change the document. With a
 * collapsed selection neither runs.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.Range;

public final class CutAction extends ShowEditTextAction {

	public CutAction(ShowEditorActivity activity, int actionID) {
		super(activity, R.id.show_action_edit_text_cut);
	}

@Override
protected final void doIt(Extras extras) {
    Range range = getRootView().getSelection().current();
    
    // If there is not a selected area, nothing happens.
    if (!range.isSelection()) {
        return;
    }
    
    getActivity().getAction(R.id.show_action_edit_text_copy).action(extras);
    
    getActivity().getUndoSupport().beginUpdate();
	getActivity().getAction(R.id.show_action_edit_text_delete_backward).action(extras);
	getActivity().getUndoSupport().endUpdate();
}

}
