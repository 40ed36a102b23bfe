/*
 * Deletes backward by sending the activity a synthetic DEL key press, a down event followed by an
 * up event, only while in edit mode.
 */
package com.tf.thinkdroid.write.editor.action;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;

public final class DeleteBackward extends WriteEditModeAction {

    public DeleteBackward(WriteEditorActivity activity, int actionID) {
        super(activity, R.id.write_action_delete_backward);
    }

    @Override
    protected final void doIt(Extras extras) {
        if (getActivity().isEditMode()) {
            long t = SystemClock.uptimeMillis();
            KeyEvent e = new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0,
                    0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);

            getActivity().dispatchKeyEvent(e);

            // The up event keeps the down event's time t as its down time, which pairs the two as
            // one press; both carry the soft-keyboard and keep-touch-mode flags.
            e = new KeyEvent(SystemClock.uptimeMillis(), t, KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);

            getActivity().dispatchKeyEvent(e);
        }
    }
}
