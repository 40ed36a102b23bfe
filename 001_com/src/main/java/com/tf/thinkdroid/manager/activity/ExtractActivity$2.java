/*
 * Switches the progress bar from indeterminate to determinate, with the counted zip entries as its
 * maximum, once the counting pass has finished.
 */
package com.tf.thinkdroid.manager.activity;

final class ExtractActivity$2 implements Runnable {
    final ExtractActivity activity;
    final int count;

	ExtractActivity$2(final ExtractActivity activity, final int count) {
        this.activity = activity;
        this.count = count;
    }

    public final void run() {
        activity.progressBar.setIndeterminate(false);
        activity.progressBar.setMax(count);
    }
}
