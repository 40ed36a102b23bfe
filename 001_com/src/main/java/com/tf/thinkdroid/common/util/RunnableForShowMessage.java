/*
 * Replaces the progress dialog with an alert showing the updater's current message. The alert is
 * titled with the app name and closed by an OK button that has no listener.
 */
package com.tf.thinkdroid.common.util;

import android.app.AlertDialog;

/**
 * This class presents a thread for showing a message.
 */
final class RunnableForShowMessage implements Runnable {
    
    private final Updater updater;
    
    RunnableForShowMessage(final Updater updater){
        this.updater = updater;
    }

    public final void run() {
        if (this.updater.dlg.isShowing()) {
            this.updater.dlg.cancel();
        }
        // The progress dialog is cancelled even when the activity is finishing; only the alert is
        // skipped.
        if (this.updater.isParentActivityFinishing()) {
            return;
        }
        (new AlertDialog.Builder(this.updater.context))
            .setTitle(this.updater.getString(Updater.RES_STR_APP_NAME))
            .setMessage(this.updater.message)
            .setPositiveButton(this.updater.getString("ok"), null)
            .create()
            .show();
    }
}
