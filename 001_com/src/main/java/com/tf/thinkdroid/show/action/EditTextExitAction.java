/*
 * Leaves text edit mode by dismissing the mode handler's current edit-text dialog, if there is
 * one.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.EditTextDialog;

/**
 * An action which exit text edit mode.
 * 
 */
public final class EditTextExitAction extends ShowAction {

    /**
     * Creates a new instance.
     * @param activity
     * @param id
     */
    public EditTextExitAction(ShowEditorActivity activity, int id) {
        super(activity, R.id.show_action_edit_text_exit);
    }

    @Override
    protected boolean perform(Extras extras) {
        ShowEditorActivity activity = (ShowEditorActivity) getActivity();
        EditTextDialog editTextDialog = activity.getModeHandler().getCurrentEditTextDialog();
        // With no dialog there is nothing to dismiss, yet perform still returns true.
        if (editTextDialog != null) {
        	editTextDialog.dismiss();
        }
        return true;
    }
}
