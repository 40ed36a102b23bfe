/*
 * Toggles the editor between edit and view mode, recording in the extras the label of the mode
 * being entered.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;

public final class SwitchEditModeAction extends ShowAction {

	public SwitchEditModeAction(ShowEditorActivity activity, int actionId) {
		super(activity, R.id.show_action_switch_edit_mode);
	}

	@Override
	protected boolean perform(Extras extras) {
		ShowEditorActivity activity = (ShowEditorActivity) getActivity();

		// Read before toggleEditMode, so the value is the view string when leaving edit mode and
		// the edit string otherwise.
		setExtraNewValue(extras,//
				(activity.getModeHandler().isEditMode()//
						? activity.getResources().getString(R.string.view)//
						: activity.getResources().getString(R.string.edit)));

		activity.toggleEditMode();
		// Returns false without calling the base perform.
		return false;
	}
}
