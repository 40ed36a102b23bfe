/*
 * Viewer variant of WriteActivity. It adds open, save-to and preferences actions to the inherited
 * action map, builds its UI from the write_viewer layout and installs a KeyHandler only when the
 * base creation reported no error. It supplies no action state updater.
 */
package com.tf.thinkdroid.write.viewer;

import android.os.Bundle;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.app.IActionStateUpdater;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.action.KeyHandler;
import com.tf.thinkdroid.write.viewer.action.Open;
import com.tf.thinkdroid.write.viewer.action.SaveTo;
import com.tf.thinkdroid.write.viewer.action.ShowPreferencesActivity;
import com.tf.thinkdroid.write.viewer.action.ShowSaveToActivity;

public class S2WriteViewerActivity extends WriteActivity implements Fragile {

    @Override
    protected IActionStateUpdater createStateUpdater() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initializeActionMap() {
        // The base actions are registered first, then four more are put under the same ids their
        // actions are constructed with.
        super.initializeActionMap();
        putAction(R.id.write_action_open, new Open(this, R.id.write_action_open));
        putAction(R.id.write_action_show_save_to_activity,
            new ShowSaveToActivity(this, R.id.write_action_show_save_to_activity));
        putAction(R.id.write_action_save_to, new SaveTo(this, R.id.write_action_save_to));
        putAction(R.id.write_action_show_preferences_activity,
            new ShowPreferencesActivity(this, R.id.write_action_show_preferences_activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.write_viewer);
        // When the base onCreate has flagged an error, creation stops here and no key handler is
        // set.
        if (isErrorOccured())
            return;
        setKeyHandler(new KeyHandler(this));
    }
}
