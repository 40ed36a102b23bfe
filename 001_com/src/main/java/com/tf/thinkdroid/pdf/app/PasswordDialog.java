/*
 * Asks for a document password. OK reloads the current path with the typed text through
 * rv.loadDoc, and cancel closes the document with rv.closeDoc(true). The edit field's key listener
 * sends Enter on release to the OK button and Back on press to the cancel button, and it swallows
 * Search. Taps outside the dialog do not dismiss it. show() focuses the field and raises the soft
 * keyboard shortly after the dialog appears.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

/**
 * Class that extends AlertDialog to display a passsword menu.
 */
public final class PasswordDialog extends AlertDialog {
    /**
     * Constructor creates the password menu.
     * @param context
     * @param rv
     */
    protected PasswordDialog(final Context context, final RenderView rv) {
        super(context);

        // Get resources.
        Resources resources = context.getResources();

        // Inflate the password layout.
        View layout = LayoutInflater.from(context).
            inflate(ResourceHelper.getLayoutId("tfp_password"), null);

        // Get password edit text handles.
        passwordEdit = (EditText)layout.
            findViewById(ResourceHelper.getViewId("tfp_password_edit"));

        // Set view.
        setView(layout);

        // Set OK button.
        setButton(DialogInterface.BUTTON_POSITIVE, resources.
                getString(ResourceHelper.getStringId("tfp_misc_ok")),
                new DialogInterface.OnClickListener() {
            // The path comes from the shared render state, so the same document is reopened, now
            // with the entered password.
            public void onClick(DialogInterface dialog, int whichButton) {
                // Open document with a new password.
                rv.loadDoc(rv.getRenderState().pathName,
                        passwordEdit.getText().toString());
            }
        });

        // Set cancel button.
        setButton(DialogInterface.BUTTON_NEGATIVE, resources.
                getString(ResourceHelper.getStringId("tfp_misc_cancel")),
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Close the document.
                rv.closeDoc(true);
            }
        });

        passwordEdit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting on key release means a single Enter press triggers OK once.
                if (event.getAction()==KeyEvent.ACTION_UP &&
                        keyCode==KeyEvent.KEYCODE_ENTER)
                {
                    // getButton can return null if the dialog has not been shown, so the click is
                    // only simulated when the button exists.
                    Button okBtn = getButton(BUTTON_POSITIVE);
                    if (okBtn != null)
                        okBtn.performClick();
                    return true;
                }

                // Back is routed through the cancel button so the document is closed, instead of
                // the dialog simply being dismissed.
                if (event.getAction()==KeyEvent.ACTION_DOWN &&
                        keyCode==KeyEvent.KEYCODE_BACK)
                {
                    Button cancelBtn = getButton(BUTTON_NEGATIVE);
                    if (cancelBtn != null)
                        cancelBtn.performClick();
                    return true;
                }

                // Search is consumed on both press and release, so it has no effect while the
                // dialog is open.
                if (keyCode==KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }

                return false;
            }
        });

        // An outside tap therefore cannot close the dialog without running either button's
        // handler.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Override method that shows the password dialog.
     */
    @Override
    public void show() {
        super.show();

        if (passwordEdit != null) {
            // Request focus after a short delay.
            passwordEdit.postDelayed(new Runnable() {
                public void run() {
                    // Bring up soft keyboard.
                    passwordEdit.requestFocus();
                    InputMethodManager inMgr = (InputMethodManager)getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                    inMgr.showSoftInput(passwordEdit, 0);
                }
            }, 100L);
        }
    }

    /**
     * Stays null only if the layout has no view with the password edit id, which is why show()
     * checks it.
     */
    private EditText passwordEdit;
}
