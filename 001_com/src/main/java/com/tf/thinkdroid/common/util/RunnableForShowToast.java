/*
 * Shows the updater's message as a long toast, creating the toast on the first run and reusing it
 * on later runs by changing its text.
 */
package com.tf.thinkdroid.common.util;

import android.widget.Toast;

/**
 * This class presents a thread for showing a Toast.
 */
final class RunnableForShowToast implements Runnable {
    
    private final Updater updater;
    
    RunnableForShowToast(final Updater updater){
        this.updater = updater;
    }

    public final void run() {
        if (this.updater.toast == null) {
            this.updater.toast = Toast.makeText(this.updater.context, this.updater.message, Toast.LENGTH_LONG);
        } else {
            this.updater.toast.setText(this.updater.message);
        }
        this.updater.toast.show();
    }
}
