/*
 * Checks whether a content URI is small enough to insert as an image, and shows a warning dialog
 * when it is not.
 */
package com.tf.thinkdroid.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;

public final class ActionUtils {
    public static boolean isValidSizeForInsertion(Context context, Uri uri) {
        final long maxImgSize = 10 * 1024 * 1024; // 10Mb.
        long length = FileUtils.getSize(context.getContentResolver(), uri);
        // Sizes at or above the limit are rejected, so exactly 10,485,760 bytes returns false
        // while one byte less returns true.
        if (length >= maxImgSize)
            return false;
        return true;
    }

    /*
     * In case of big size image insertion, show message for warning.
     * The type is currently ignored.
     */
    public static void showMessageDialog(Context context, int type) {

        // This is a resource key, not display text; ResourceUtils resolves it and the "ok" label
        // against the context.
        String title = "msg_cannot_insert_over_size";
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setMessage(ResourceUtils.getString(context, title)).setPositiveButton(
                ResourceUtils.getString(context, "ok"), null).create().show();
    }
}
