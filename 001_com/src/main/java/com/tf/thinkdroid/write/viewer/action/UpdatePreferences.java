/*
 * Tells the activity that preferences have changed, but only when both the activity and its root
 * view exist.
 */
package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.AndroidRootView;

public final class UpdatePreferences extends WriteAction {

    public UpdatePreferences(WriteActivity activity, int res) {
        super(activity, R.id.write_action_update_preferences);
    }

    @Override
    protected final void doIt(Extras extra) {
        WriteActivity activity = getActivity();
        // If either the activity or its root view is missing, the action does nothing.
        if (activity != null) {
            AndroidRootView root = activity.getRootView();
            if (root != null) {
                root.isFlowView();

                activity.onPreferencesChanged();

                root.isFlowView();
            }
        }
    }
}
