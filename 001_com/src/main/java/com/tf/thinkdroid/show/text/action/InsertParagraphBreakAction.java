/*
 * Inserts a paragraph break by feeding a synthetic Enter key press and release into the current
 * text-edit dialog, so the break goes through the dialog's normal key handling. When the mode
 * handler has no current dialog nothing happens.
 */
package com.tf.thinkdroid.show.text.action;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.EditTextDialog;

public final class InsertParagraphBreakAction extends ShowEditTextAction {

	public InsertParagraphBreakAction(ShowEditorActivity act, int pos) {
		super(act, R.id.show_action_edit_text_insert_paragraph_break);
	}

	@Override
	protected final void doIt(Extras data) {
		
		EditTextDialog dlg = getActivity().getModeHandler().getCurrentEditTextDialog();
				
		if (dlg != null) {
			
			// One timestamp serves as the down time of both events, pairing the release with the
			// press.
			long millis = SystemClock.uptimeMillis();
		
			// simulate pressing and releasing the Enter key
			KeyEvent kp = new KeyEvent(millis, millis, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
			dlg.dispatchKeyEvent(kp);
			// The release keeps the press's down time but takes a fresh event time.
			kp = new KeyEvent(SystemClock.uptimeMillis(), millis, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
			dlg.dispatchKeyEvent(kp);
		}
	}	
}
