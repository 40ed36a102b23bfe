/*
 * Shows the editor's preference screen by reusing the viewer's preferences action with an intent
 * aimed at WriteEditorPreferences.
 */
package com.tf.thinkdroid.write.editor.action;

import android.content.Intent;

import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.editor.ui.WriteEditorPreferences;
import com.tf.thinkdroid.write.viewer.action.ShowPreferencesActivity;

public final class EditorShowPreferencesActivity extends ShowPreferencesActivity {
    public EditorShowPreferencesActivity(WriteActivity activity, int id) {
        super(activity, R.id.write_action_show_preferences_activity);
        // Assigned after super returns, so this intent is the one the inherited field holds.
        mIntent = new Intent(activity, WriteEditorPreferences.class);
    }

}
