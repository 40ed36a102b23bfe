/*
 * Asks the user to confirm a deletion with Yes and No buttons, and records the answer for the
 * caller to read through isDeletion once the dialog closes. Clicking a button sets normalExit.
 * onStart clears normalExit on each showing, and onStop uses it to tell a button close from any
 * other close. The displayed message is written into the instance-state Bundle and restored from
 * it.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tf.thinkdroid.manager.R;

public final class ConfirmDeleteDialog extends AlertDialog implements
        DialogInterface.OnClickListener {
    /**
     * Ends up true only when Yes was the last button pressed in the current showing.
     */
    private boolean deletion = false;
    private boolean normalExit = false;
    private String message;

    public ConfirmDeleteDialog(Context context) {
        super(context);
        setTitle(R.string.confirm_deletion_title);
        setMessage(context.getText(R.string.confirm_deletion_des));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.yes), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(R.string.no), this);
    }

    public final boolean isDeletion() {
        return deletion;
    }

    /**
     * Pressing Yes sets both flags to true, so the onStop that follows leaves deletion as true.
     */
    public final void onClick(DialogInterface dialog, int which) {
        normalExit = true;
        switch (which) {
            case BUTTON_POSITIVE:
                deletion = true;
                break;
            case BUTTON_NEGATIVE:
                deletion = false;
                break;
        }

    }

    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        setMessage(savedInstanceState.getString("message"));
    }

    public final Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putString("message", message);
        return state;
    }

    protected final void onStart() {
        super.onStart();
        normalExit = false;
    }

    /**
     * If the dialog closes without a button (back key or touch outside), deletion is forced to
     * false, so a Yes from an earlier showing is not reported again.
     */
    protected final void onStop() {
        super.onStop();
        if (!normalExit) {
            deletion = false;
        }
    }

    /**
     * Keeps a copy of the text so onSaveInstanceState can store it under "message".
     */
    public final void setMessage(CharSequence message) {
        super.setMessage(message);
        this.message = (String) message;
    }
}
