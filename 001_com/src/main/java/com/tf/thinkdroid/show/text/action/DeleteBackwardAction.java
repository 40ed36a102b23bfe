/*
 * Deletes backward by sending a synthetic KEYCODE_DEL press and release to the editor root view,
 * so the deletion goes through the view's normal key handling. Nothing happens when the mode
 * handler returns no root view.
 */
package com.tf.thinkdroid.show.text.action;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.EditorRootView;

/**
 * delete backward action.
 * 
 */
public final class DeleteBackwardAction extends ShowEditTextAction {

	public DeleteBackwardAction(ShowEditorActivity activity, int actionID) {
		super(activity, R.id.show_action_edit_text_delete_backward);
	}

	@Override
	protected final void doIt(Extras extras) {
        EditorRootView rootView = getActivity().getModeHandler().getRootView();
		
    	if(rootView != null) {
    		//dispatch backspace key event to EditorRootView
    		long now = SystemClock.uptimeMillis();
    		// Both events share the down time now. Their flags mark them as soft-keyboard input
    		// that keeps touch mode.
    		KeyEvent keydown = new KeyEvent(now, now,
    				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
    		rootView.dispatchKeyEvent(keydown);
    		
    		// The up event gets a fresh event time but keeps the original down time, as a matching
    		// press and release pair does.
    		KeyEvent keyup = new KeyEvent(SystemClock.uptimeMillis(), now,
    				KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
    		rootView.dispatchKeyEvent(keyup);
    	}
	}


}
