/*
 * Opens the application's about screen for the spreadsheet viewer, filling it with the app name,
 * the installed version name and the viewer's action-bar icon.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtils;

/**
 * A class that implements <code>About dialog</code>.
 * <p>
 */
public final class About extends CalcViewerAction {

    /**
     * Binds this action to the about menu item id.
     */
    public About (TFActivity activity, int actionId) {
        super(activity, R.id.calc_menu_about);
    }

    @Override
    protected final void doIt (Extras extras) {
        CalcViewerActivity activity = this.getActivity();
        String appName = activity.getString(R.string.tfcalc);
        String version = IntentUtils.getAppVersionName(activity);
        // The third argument is passed as null, and the intent is started as a plain activity, so
        // no result comes back to the viewer.
        Intent intent = IntentUtils.createForAboutScreen(appName, version, null,
                R.drawable.ic_actionbar_calc, activity);
        activity.startActivity(intent);
    }
}
