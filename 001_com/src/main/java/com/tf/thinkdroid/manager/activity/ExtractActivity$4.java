/*
 * Reports the end of an extraction on the UI thread. It shows either a failure toast or a
 * completed toast naming the destination directory, then sets a result intent and finishes.
 */
package com.tf.thinkdroid.manager.activity;

import android.content.Intent;

import com.tf.thinkdroid.manager.R;

final class ExtractActivity$4 implements Runnable {        
    final ExtractActivity activity;
    final boolean success;
    final String destDir;

    ExtractActivity$4(final ExtractActivity activity, final boolean success, final String destDir) {
        this.activity = activity;
        this.success = success;
        this.destDir = destDir;
    }

    public final void run() {
        if (success == false) {
            activity.runOnUiThread(new ExtractActivity$1(
                    activity, activity.getString(R.string.msg_extract_failed)));
        } else {
            String message = String.format(
                    activity.getString(R.string.msg_extract_completed), destDir);
            activity.runOnUiThread(new ExtractActivity$1(
                    activity, message));
        }

        // Both outcomes return RESULT_OK with a copy of the starting intent carrying the
        // destination under extracted_to_dir.
        Intent intent = new Intent(activity.orgIntent);
        intent.putExtra("extracted_to_dir", destDir);
        activity.setResult(ExtractActivity.RESULT_OK, intent);
        activity.finish();
    }
}
