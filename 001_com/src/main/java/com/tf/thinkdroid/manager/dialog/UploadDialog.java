/*
 * Tells the user that an upload is over the size limit, with a single OK button. The displayed
 * message is cached in setMessage, saved to the instance-state Bundle under "message" and restored
 * from it.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tf.thinkdroid.manager.R;

public final class UploadDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private String message;

    public UploadDialog(Context context) {
        super(context);
        setTitle(R.string.upload);
        setMessage(context.getText(R.string.msg_upload_size_exceeded));
        setButton(BUTTON_POSITIVE, context.getText(R.string.ok), this);
    }

    /**
     * OK needs no action. AlertDialog dismisses itself when the button is clicked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        setMessage(savedInstanceState.getString("message"));
    }

    @Override
    public final Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putString("message", message);
        return state;
    }

    /**
     * Keeps the text so onSaveInstanceState can store it for restoring later.
     */
    @Override
    public final void setMessage(CharSequence message) {
        super.setMessage(message);
        this.message = (String) message;
    }

}
