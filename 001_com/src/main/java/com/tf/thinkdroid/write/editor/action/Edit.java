/*
 * Switches the editor between viewing and editing. Entering edit mode creates and starts a caret;
 * leaving it stops and removes the caret and repaints. The input method restarts on each switch,
 * and the soft keyboard is hidden when leaving edit mode. The menu item shows View while editing
 * and Edit otherwise.
 */
package com.tf.thinkdroid.write.editor.action;

import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.editor.AndroidEditorRootView;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.view.Caret;

public final class Edit extends WriteEditorAction {

	public Edit(WriteEditorActivity activity, int actionID) {
		super(activity, R.id.write_action_edit);
	}

	@Override
	protected final void doIt(Extras extras) {
		WriteEditorActivity activity = getActivity();

		boolean dmFile = activity.getDrmFlag("drm_file", false);
		boolean canEdit = activity.getDrmFlag("drm_edit_permission", false);
		// A file flagged as DRM without edit permission cannot switch modes; missing flags default
		// to false here, so files without DRM flags pass.
		if (dmFile && canEdit == false) {
			return;
		}

		AndroidEditorRootView rootView = activity.getRootView();

		boolean editMode = !activity.isEditMode();
		if (editMode) {
			Caret caret = new Caret(500, rootView);
			rootView.setCaret(caret);
			caret.start();

		} else if (rootView.getCaret() != null) {
			rootView.getCaret().stop();
			rootView.setCaret(null);
			rootView.repaint();

		}
		activity.setEditMode(editMode);

		InputMethodManager im = (InputMethodManager) activity.getSystemService(
				WriteEditorActivity.INPUT_METHOD_SERVICE);

		// The soft keyboard is hidden only when leaving edit mode while it is active for the root
		// view.
		if (!editMode && im.isActive(rootView)) {
            im.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }

        im.restartInput(rootView);
	}

	@Override
	public final boolean isEnabled() {
		WriteActivity activity = getActivity();

		// Here a missing edit-permission flag defaults to true, so the action stays enabled unless
		// the permission is explicitly false.
		return activity != null &&
				activity.isLoadCompleted() &&
				activity.getRootView() != null &&
				getActivity().getDrmFlag("drm_edit_permission", true);
	}

	@Override
	public final void onPrepareMenuItem(MenuItem menuItem) {
		super.onPrepareMenuItem(menuItem);

		WriteEditorActivity activity = getActivity();
		if (activity != null) {
			menuItem.setTitle(activity.isEditMode() ? R.string.view : R.string.edit);
			menuItem.setIcon(activity.isEditMode() ? R.drawable.menu_view : R.drawable.menu_edit);
		}
	}
}
