/*
 * Shows the update confirmation dialog on the updater's context unless the parent activity is
 * finishing. The updater itself is the click listener for both the OK and Cancel buttons.
 */
package com.tf.thinkdroid.common.util;

import android.app.AlertDialog;

/**
 * This class presents a thread for confirming update.
 */
final class RunnableForConfirmUpdate implements Runnable {
    
    private final Updater updater;
    
    RunnableForConfirmUpdate(final Updater updater){
        this.updater = updater;
    }

    public final void run() {
        // Skipping here avoids showing a dialog over a finishing activity.
        if (this.updater.isParentActivityFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.updater.context);
        builder.setTitle(this.updater.getString(Updater.RES_STR_APP_NAME))
            .setMessage(this.updater.getString("updater_confirm_update"))
            .setPositiveButton(this.updater.getString("ok"), this.updater)
            .setNegativeButton(this.updater.getString("cancel"), this.updater);
        builder.show();
    }
}
