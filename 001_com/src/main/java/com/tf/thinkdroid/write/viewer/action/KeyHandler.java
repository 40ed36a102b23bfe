/*
 * Maps key presses in the writer viewer to actions. Key code 84, Android's search key, runs the
 * show-find-dialog action with the key event packed into extras, which toggles the finder view.
 * Every other key returns false so the caller can handle it.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.view.KeyEvent;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.AndroidRootView;

public class KeyHandler extends com.tf.thinkdroid.common.app.KeyHandler {

    public KeyHandler(WriteActivity activity) {
        super(activity);
    }
    
    /**
     * Narrows the inherited activity to WriteActivity for callers.
     */
    public final WriteActivity getActivity() {
        return (WriteActivity) super.getActivity();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Extras extras = new Extras(1);
        TFAction.setExtraKeyEvent(extras, event);        
        WriteActivity activity = (WriteActivity) super.getActivity();
        AndroidRootView rootView = activity.getRootView();
        boolean ret = false;
        switch (keyCode) {
            case 84: {
                // With no root view yet the search key is left unconsumed and false is returned.
                if (rootView != null) {
                    activity.getAction(
                            R.id.write_action_show_find_dialog).action(extras);
                    ret = true;
                }
                break;
            }
        }
        return ret;
    }
}
