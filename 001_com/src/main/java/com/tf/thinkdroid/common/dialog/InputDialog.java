package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;

/**
 * A simple input dialog.
 */
public class InputDialog extends AlertDialog {

    /**
     * Applied to the field on every onStart, so a reshown dialog comes back to this text rather
     * than the last typed value.
     */
    private String initialText;
    EditText inputField;
    private TextView messageLabel;
    private boolean passwordMode;
    /**
     * Reset to false in onStart and set to true by the cancel listener; the dismiss listener reads
     * it to choose between null and the typed text.
     */
    boolean canceled;

    /**
     * The caller's listeners live here, because the overridden setters must not replace the
     * internal listeners installed in init.
     */
    OnCancelListener cancelListener;
    OnDismissListener dismissListener;
    String lastInput;
    ApprovalListener approvalListener;

    /**
     * This is used when the dialog's result text is approved by the user.
     */
    public interface ApprovalListener {
        void onTextApproved(String text);
    }

    public InputDialog(Context context) {
        super(context);
        init();
    }

    public InputDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public InputDialog(Context context, boolean cancelable, OnCancelListener onCancelListener) {
        super(context, cancelable, onCancelListener);
        init();
    }

    /**
     * Every constructor calls this, so the view, the internal listeners and the buttons exist
     * before any setter can run.
     */
    private void init() {
        final Context context = getContext();

        final View view = LayoutInflater.from(context).inflate(R.layout.dlg_input, null);
        setView(view);

        messageLabel = (TextView) view.findViewById(R.id.label_input_msg);

        inputField = (EditText) view.findViewById(R.id.field_input);

        // set our own cancellation listener; it records the cancellation
        // and forwards it to the listener set by the caller.
        super.setOnCancelListener(new InputDialogOnCancelListener(this));

        // set our dismiss listener immediately to make sure our default
        // dialog dismissal behavior is always executed.
        super.setOnDismissListener(new InputDialogOnDisMissListener(this));

        // A null click listener still dismisses the dialog, so OK leads to the dismiss path with
        // canceled false, and the text is then approved.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok),
            (OnClickListener) null);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
            new OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Calling cancel rather than dismiss sets the canceled flag first, so the
                    // dismiss listener reports null instead of approving the text.
                    dialog.cancel(); // cancel is clearer in intent
                }
            });
    }

    public void clearInput() {
        inputField.setText(null);
    }

    /**
     * Returns the last submitted text of this dialog.
     */
    public String getLastInput() {
        return lastInput;
    }

    /**
     * Returns true if this dialog has been canceled. false of if the dialog
     * has not been shown.
     */
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Cleared on each show so that a cancel from an earlier showing does not suppress approval
        // this time.
        canceled = false;

        if (initialText != null) {
            inputField.setText(initialText);
        }
        // Selecting everything lets the first keystroke replace the prefilled text.
        inputField.selectAll();
    }

    public void setApprovalListener(ApprovalListener approvalListener) {
        this.approvalListener = approvalListener;
    }

    /**
     * Sets the prefilled text.
     * @param resId the prefilled text resource ID.
     * @see #getLastInput()
     */
    public void setInitialText(int resId) {
        setInitialText(getContext().getString(resId));
    }

    /**
     * Sets the prefilled text.
     * @param initialText the prefilled text.
     * @see #getLastInput()
     */
    public void setInitialText(CharSequence initialText) {
        // A null argument clears the prefill; onStart then leaves whatever text the field already
        // holds.
        this.initialText = (initialText == null)? null : initialText.toString();
    }

    /**
     * Sets the message.
     * @param resId the resource ID of the message.
     */
    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    /*
     * (non-Javadoc)
     * @see android.app.AlertDialog#setMessage(java.lang.CharSequence)
     */
    @Override
    public void setMessage(CharSequence message) {
        // Writes to the label in the custom layout, not to AlertDialog's own message area.
        messageLabel.setText(message);
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#setOnCancelListener(android.content.DialogInterface.OnCancelListener)
     */
    @Override
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        // Only stored; the internal listener installed in init calls it after setting the canceled
        // flag.
        cancelListener = onCancelListener;
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#setOnDismissListener(android.content.DialogInterface.OnDismissListener)
     */
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        dismissListener = onDismissListener;
    }

    public void setPasswordMode(boolean passwordMode) {
        // A repeated call with the same value does nothing, so any title or message set after it
        // stays in place.
        if (this.passwordMode != passwordMode) {
            this.passwordMode = passwordMode;

            if (passwordMode) {
                setTitle(R.string.encrypted_document);
                setMessage(R.string.msg_enter_password);

                inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                inputField.setHint(R.string.password);

            } else {
                // Leaving password mode also clears the title and the message.
                setTitle(null);
                setMessage(null);

                inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                inputField.setHint(null);
            }
        }
    }

    /**
     * Sets the input field's single line mode; ignored in password mode.
     * @param single true for single line input
     */
    public void setSingleLine(boolean single) {
        // Password mode keeps its own input type, so single line changes are ignored there.
        if (!passwordMode) {
            inputField.setSingleLine(single);
        }
    }

    @Override
    public void show() {
        super.show();

        // The keyboard is requested 100 ms after show, once the window is up.
        inputField.postDelayed(new InputDialogShowRunnable(this), 100L);
    }
}
