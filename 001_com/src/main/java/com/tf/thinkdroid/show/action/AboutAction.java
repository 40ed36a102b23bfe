package com.tf.thinkdroid.show.action;

import android.content.Intent;

import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * The action to show the about dialog.
 */
public final class AboutAction extends ShowAction {

    /**
     * Constructs an AboutAction instance.
     * 
     * @param activity
     *            the main activity.
     * @param type
     *            the type of action.
     */
    public AboutAction(ShowActivity activity, int type) {
        // The type argument is ignored; the action id is always the about id.
        super(activity, R.id.show_action_about);
    }

    @Override
    protected final Intent getInvokingIntent() {
        ShowActivity activity = getActivity();
        // Builds the about screen intent from the app title, version name and icon.
        return IntentUtils.createForAboutScreen(activity.getString(R.string.show_title_app), 
                IntentUtils.getAppVersionName(activity), null, R.drawable.ic_actionbar_show, activity.getApplicationContext().getApplicationContext());
    }

}
