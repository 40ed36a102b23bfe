/*
 * Opens the viewer preferences screen for a result, with R.id.write_action_update_preferences as
 * the request code. One intent is created in the constructor and reused by every doIt.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.content.Intent;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.ui.WriteViewerPreferences;

public class ShowPreferencesActivity extends WriteAction {
    
    /**
     * Protected so subclasses can add extras to the same intent before doIt starts it.
     */
    protected Intent mIntent;
    
    public static final String IS_READ_ONLY_DRM_FILE = "isReadOnlyDRMFile";
    
    public ShowPreferencesActivity(WriteActivity activity, int actionId) {
        super(activity, actionId);
        mIntent = new Intent(activity, WriteViewerPreferences.class);
    }

    @Override
    protected void doIt(Extras extras) {
        WriteActivity writeActivity = getActivity();
        // Refreshed on each call because the shared intent keeps extras from earlier launches.
        mIntent.putExtra("write_pref_key_is_read_only_drmfile", writeActivity.isReadOnlyDRMFile());
        writeActivity.startActivityForResult(mIntent, R.id.write_action_update_preferences);
    }

}
