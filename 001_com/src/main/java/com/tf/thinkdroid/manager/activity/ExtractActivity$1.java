/*
 * Shows a message as a long toast on the activity; ExtractActivity$4 posts it to report how
 * extraction ended.
 */
package com.tf.thinkdroid.manager.activity;

import android.widget.Toast;

final class ExtractActivity$1 implements Runnable {
    final ExtractActivity activity;
    final String message;

	ExtractActivity$1(final ExtractActivity activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    public final void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
