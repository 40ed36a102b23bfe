/*
 * Inserts a paragraph break by sending the activity a synthetic Enter key press, marked as coming
 * from the soft keyboard, and only while in edit mode.
 */
package com.tf.thinkdroid.write.editor.action;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;

/**
 * Break paragraph action
 *
 */
public final class InsertParagraphBreak extends WriteEditModeAction {

  /**
   * @param activity an editor activity
   * @param id action id
   */
  public InsertParagraphBreak(WriteEditorActivity activity, int id) {
    super(activity, R.id.write_action_insert_paragraph_break);
  }

  @Override
  protected void doIt(Extras extras) {
    // Insert a paragraph break
    if (getActivity().isEditMode()) {
      long now = SystemClock.uptimeMillis();
      // Down and up share the same downTime, now, so they form one key press, while the up event
      // reads its own event time afresh. The flags mark the keys as soft-keyboard input and keep
      // touch mode.
      getActivity().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
      getActivity().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
    }
  }
}
