/*
 * Run on the UI thread for each zip entry, it moves the progress bar to the entry's one-based
 * index and shows the entry name.
 */
package com.tf.thinkdroid.manager.activity;

final class ExtractActivity$3 implements Runnable {
    final ExtractActivity activity;
    final int index;
    final String filename;

	ExtractActivity$3(final ExtractActivity activity, final int index, final String filename) {
        this.activity = activity;
        this.index = index;
        this.filename = filename;
    }

    public final void run() {
        activity.progressBar.setProgress(index);
        activity.extractItemText.setText(filename);
    }
}
