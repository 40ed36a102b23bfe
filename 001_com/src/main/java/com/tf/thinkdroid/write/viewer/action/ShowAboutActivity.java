package com.tf.thinkdroid.write.viewer.action;

import android.content.Intent;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

/**
 * Opens the about screen; every doIt reuses the intent made in the constructor, so its contents
 * are fixed for the action's lifetime.
 */
public final class ShowAboutActivity extends WriteAction {
    private Intent mIntent = null;
    
    public ShowAboutActivity(WriteActivity activity, int actionId) {
        super(activity, R.id.write_action_show_about_activity);
        
        // The intent is built once here from the app name string, the installed version name and
        // the action bar icon.
        String appVersion  = IntentUtils.getAppVersionName(activity);
        mIntent = IntentUtils.createForAboutScreen(
                activity.getString(R.string.tfwrite),
                appVersion,
                null, R.drawable.ic_actionbar_write, activity);
    }
    
    @Override
    protected final void doIt(Extras extras) {
        getActivity().startActivity(mIntent);
    }
}
