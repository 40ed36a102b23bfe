/*
 * Cuts the selection by running the copy action and then the backward-delete action with the same
 * extras, only in edit mode and only when a selection exists.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Range;

public final class Cut extends WriteEditModeAction {

    public Cut(WriteEditorActivity activity, int actionID) {
        super(activity, R.id.write_action_cut);
    }


    @Override
    protected final void doIt (Extras extras) {
    	WriteEditorActivity activity = getActivity();
		AndroidDocument document = activity.getDocument();

		Range range = document.getSelection().current();

		// If is not in edit mode, ignore the action
		if (!activity.isEditMode()) {
			return;
		}

		// Copy must run first, while the selected text still exists; isEnabled uses the same
		// selection test as Copy.
		if (range != null && range.isSelection()) {
			// Copy existing text into clipboard.
			activity.getAction(R.id.write_action_copy).action(extras);

			// Remove existing text.
			activity.getAction(R.id.write_action_delete_backward).action(extras);
		}
    }

    @Override
	public final boolean isEnabled() {
		boolean enabled = super.isEnabled();
		if (enabled) {
			AndroidDocument document = getActivity().getDocument();
			Range range = document.getSelection().current();
			if (range != null && range.isSelection()) {
				enabled = true;
			} else {
				enabled = false;
			}
		}

		return enabled;
	}
}
