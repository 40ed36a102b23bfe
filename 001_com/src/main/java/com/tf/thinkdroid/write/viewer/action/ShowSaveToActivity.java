/*
 * Opens a directory chooser titled "save to" so the user can pick a target folder.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.content.Intent;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.DirChooserUtils;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

public final class ShowSaveToActivity extends WriteAction {
    private Intent mIntent ;

    public ShowSaveToActivity(WriteActivity activity, int res) {
        super(activity, R.id.write_action_show_save_to_activity);
        // The chooser intent is built once here and reused on every run; its result comes back
        // under request code write_action_save_to.
        mIntent = DirChooserUtils.createIntent(0, activity.getString(R.string.save_to), R.drawable.ic_actionbar_write);
    }

    @Override
    protected final void doIt(Extras extra) {
        getActivity().startActivityForResult(mIntent, R.id.write_action_save_to);
    }
}
