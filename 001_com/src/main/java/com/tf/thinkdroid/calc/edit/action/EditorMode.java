/*
 * Toggles the activity between viewer mode and editor mode and keeps the menu item in step. Both
 * methods read the document's "drm_edit_permission" flag, which counts as true when unset. When
 * the flag is false, the toggle does nothing and the item is disabled.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.view.MenuItem;

import com.tf.calc.doc.Book;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class EditorMode extends CalcEditorAction {

	public EditorMode(TFActivity activity, int groupId) {
		super(activity, R.id.calc_menu_edit_mode);
	}

	@Override
	protected final void doIt(Extras extras) {
		CalcEditorActivity activity = getActivity();

		boolean viewerMode = activity.isViewerMode();
		EditorBookView bookView = activity.getEditorBookView();
		Book book = bookView.getBook();
		DocumentContext context = DocumentContext.getContext(book);

		boolean editPermission = context.getBooleanProperty("drm_edit_permission", true);

		// Without permission the mode is left unchanged and no message is shown.
		if (editPermission) {
			activity.setViewerMode(!viewerMode);
		}
	}

	@Override
	public final void onPrepareMenuItem(MenuItem menuItem) {
		CalcEditorActivity activity = getActivity();

		boolean editEnabled = activity.isSheetEditable();
		EditorBookView bookView = activity.getEditorBookView();
		Book book = bookView.getBook();
		DocumentContext context = DocumentContext.getContext(book);

		boolean editPermission = context.getBooleanProperty("drm_edit_permission", true);
		// The item is enabled only when the document allows editing and the current sheet is
		// editable.
		menuItem.setEnabled(editPermission && editEnabled);

		// The title and icon name the mode a tap switches to: edit while viewing, view while
		// editing.
		if (activity.isViewerMode()) {
			menuItem.setTitle(R.string.edit);
			menuItem.setIcon(R.drawable.menu_edit);
		} else {
			menuItem.setTitle(R.string.view);
			menuItem.setIcon(R.drawable.menu_view);
		}
	}
}
