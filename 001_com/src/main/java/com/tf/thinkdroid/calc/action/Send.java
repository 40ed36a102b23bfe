/*
 * Shares the open document through a chooser of mail apps. Both click paths copy the launching
 * intent's data URI and resolved file name into a two-slot Extras and hand it to the inherited
 * action() entry point. doIt reads the two values back through getExtraData and getExtraFileName,
 * builds a subject and starts the chooser. The action is disabled for a new, unsaved document.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.util.CdLog;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtils;

/**
 * A class that implements <code>Send</code>.
 */
public final class Send extends CalcViewerAction {

    public Send(TFActivity activity, int actionId) {
        super(activity, R.id.calc_menu_send);
    }

    @Override
    protected final void doIt(Extras extras) {
        Uri uri = this.getExtraData(extras);
        String fileName = this.getExtraFileName(extras);
        String app = this.getActivity().getString(R.string.app_tfcalc);
        // A file "budget.xls" gives the subject "budget.xls - " followed by the app name string.
        String subject = fileName + " - " + app;

        if (uri != null && subject != null) {
            CalcViewerActivity activity = this.getActivity();
            Intent intent;

            try {
                // If building the mail intent throws, the error is logged and nothing is shown to
                // the user.
                intent = IntentUtils.createForMailSender(activity, subject);
            } catch (Exception e) {
                e.printStackTrace();
                CdLog.e("failed to send mail", e);
                return;
            }

            // Build chooser
            Intent chooser = Intent.createChooser(intent, null);
            activity.startActivity(chooser);
        }
    }

    @Override
    public final boolean isEnabled() {
        return super.isEnabled()
                && !getActivity().getDocumentContext().isNewFile();
    }

    @Override
    public final void onClick(View view) {
        CalcViewerActivity activity = this.getActivity();
        Extras extras = new Extras(2);
        Intent intent = activity.getIntent();
        // The URI comes from the intent that opened this activity, not from the clicked view.
        this.setExtraData(extras, intent.getData());
        this.setExtraFileName(extras, IntentUtils.getFileName(
                activity.getContentResolver(), intent));
        this.action(extras);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        CalcViewerActivity activity = this.getActivity();
        Extras extras = new Extras(2);
        Intent intent = activity.getIntent();
        this.setExtraData(extras, intent.getData());
        this.setExtraFileName(extras, IntentUtils.getFileName(
                activity.getContentResolver(), intent));
        this.action(extras);
        return true;
    }
}
