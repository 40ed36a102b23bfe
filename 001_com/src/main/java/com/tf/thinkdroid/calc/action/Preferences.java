/*
 * Opens the calc preferences screen and waits for its result under the update-preferences request
 * code.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;

import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * A class that implements <code>Preferences</code> dialog.
 */
public final class Preferences extends CalcViewerAction {

    public Preferences (TFActivity activity, int actionId) {
        super(activity, R.id.calc_menu_preferences);
    }

    @Override
    protected final void doIt (Extras extras) {
        Intent intent = new Intent(getActivity(), CalcPreferences.class);
        // Backup is offered only when the document is not DRM read-only; a read-only document
        // sends false.
        intent.putExtra("BackupEnable", !getActivity().isDRMReadOnly());
        // The result returns to the activity tagged with calc_act_update_preferences, so it can
        // tell this screen's answer apart from other requests.
        getActivity().startActivityForResult(intent, R.id.calc_act_update_preferences);
    }
}
