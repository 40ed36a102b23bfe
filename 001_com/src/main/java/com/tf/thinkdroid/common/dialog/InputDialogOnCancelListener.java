/*
 * Records that an InputDialog was canceled by setting its canceled flag, then forwards the event
 * to any cancel listener the caller registered on that dialog.
 */
package com.tf.thinkdroid.common.dialog;

import android.content.DialogInterface;

final class InputDialogOnCancelListener implements DialogInterface.OnCancelListener {

    private final InputDialog inputDialog;

    InputDialogOnCancelListener(final InputDialog inputDialog) {
        this.inputDialog = inputDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        inputDialog.canceled = true;
        if (inputDialog.cancelListener != null) {
            inputDialog.cancelListener.onCancel(dialog);
        }
    }
}
