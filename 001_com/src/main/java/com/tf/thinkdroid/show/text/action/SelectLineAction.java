/*
 * Replaces the current selection with the whole line at the selection's mark, using the root
 * view's line lookup. When there is no current range or no line, nothing changes and the action
 * type is left unset; otherwise it is set to NOTHING.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.action.ShowAction;
import com.tf.thinkdroid.show.text.Range;
import com.tf.thinkdroid.show.text.RootView;

public final class SelectLineAction extends ShowEditTextAction {

	public SelectLineAction(ShowEditorActivity act, int pos) {
		super(act, R.id.show_action_edit_text_select_line);
	}

	@Override
	protected final void doIt(Extras data) {
		final RootView rootView = getRootView();
		Range range = rootView.getSelection().current();
		if (range != null) {
			// The line is found from the mark and its bias only, so a selection over several lines
			// selects just the line holding its start.
			range = rootView.getLine(range.mMark, range.mMarkBias);
			if (range != null) {
				rootView.getSelection().addRange(range, true);
				setExtraActionType(data, ShowAction.ShowActionType.NOTHING.toString());
			}
		}
	}
}
