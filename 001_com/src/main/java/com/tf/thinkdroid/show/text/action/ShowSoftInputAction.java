/*
 * Shows or hides the soft keyboard for the editor. It waits 500 ms, gives the root view focus if
 * needed, then toggles the input method on that view's window.
 */
package com.tf.thinkdroid.show.text.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;

public final class ShowSoftInputAction extends ShowEditTextAction {

	public ShowSoftInputAction(ShowEditorActivity activity, int actionType) {
		super(activity, R.id.show_action_edit_text_show_soft_input);
	}

	@Override
	protected final void doIt(Extras extras) {
		getActivity().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputMgr = (InputMethodManager)getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				View rootView = getRootView();
				// Without a root view, nothing happens.
				if (rootView != null) {
					if (!rootView.isFocused()) {
                        rootView.requestFocus();
                    }

					// Toggling shows the keyboard when hidden and hides it when shown. This action
					// does not reset the extra action type.
					inputMgr.toggleSoftInputFromWindow(
							rootView.getWindowToken(),
							0, 0);
				}
			}
		}, 500);
	}
}
