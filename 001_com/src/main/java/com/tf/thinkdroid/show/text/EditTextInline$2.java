/*
 * Does the same as the sibling task: if the inline root view exists, it is focused, input is
 * restarted on it, and the soft keyboard is toggled with show and hide flags of 0.
 */
package com.tf.thinkdroid.show.text;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class EditTextInline$2 implements Runnable {
	final EditTextInline inline;
	public EditTextInline$2(final EditTextInline inline) {
		super();
		this.inline = inline;
	}
	public final void run() {
		if (inline.mRootView != null) {
			InputMethodManager imm = (InputMethodManager) inline.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Focus comes first so that the input method binds to the root view before the
			// restart.
			if (!inline.mRootView.isFocused()) {
				inline.mRootView.requestFocus();
			}
			imm.restartInput(inline.mRootView);
			imm.toggleSoftInputFromWindow(inline.mRootView.getWindowToken(), 0, 0);
		}
	}
}
