/*
 * Posted by InputDialog.show with a 100 ms delay, it moves focus to the dialog's input field and
 * asks the input method manager to show the soft keyboard for it.
 */
package com.tf.thinkdroid.common.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class InputDialogShowRunnable implements Runnable {

    private final InputDialog inputDialog;

    InputDialogShowRunnable(InputDialog inputDialog) {
        this.inputDialog = inputDialog;
    }

    @Override
    public final void run() {
        // show the soft keyboard
        inputDialog.inputField.requestFocus();
        ((InputMethodManager) inputDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
            .showSoftInput(inputDialog.inputField, 0);
    }
}
