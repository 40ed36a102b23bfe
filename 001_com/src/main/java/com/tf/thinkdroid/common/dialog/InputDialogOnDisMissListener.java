/*
 * Runs when an InputDialog closes: it hides the soft keyboard, then decides the outcome from the
 * dialog's canceled flag, which the cancel listener must have set first. A canceled dialog clears
 * lastInput; otherwise the field text becomes lastInput and goes to the approval listener. The
 * caller's own dismiss listener is always called last.
 */
package com.tf.thinkdroid.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class InputDialogOnDisMissListener implements DialogInterface.OnDismissListener {

    private final InputDialog inputDialog;

    InputDialogOnDisMissListener(InputDialog inputDialog) {
        this.inputDialog = inputDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // hide the soft keyboard
        final InputMethodManager imm = (InputMethodManager) inputDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputDialog.inputField.getWindowToken(), 0);

        if (inputDialog.isCanceled()) {
            inputDialog.lastInput = null;

        } else {
            inputDialog.lastInput = inputDialog.inputField.getText().toString();

            if (inputDialog.approvalListener != null) {
                inputDialog.approvalListener.onTextApproved(inputDialog.lastInput);
            }
        }

        if (inputDialog.dismissListener != null) {
            inputDialog.dismissListener.onDismiss(dialog);
        }
    }
}
