/*
 * Asks for a new folder name, checks each keystroke and enables OK only for a valid name that is
 * not already taken. onCreate captures the OK button. onStart attaches the text watcher and
 * disables OK. onStop detaches the watcher, clears the field and, if no button was pressed, resets
 * the result to cancelled. The caller gives the existing names (in lowercase) through
 * setExistFileLowerNames, then reads getResult (0 for OK, 1 for cancel) and getFileName.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.R;

import java.util.Vector;

public final class NewFileDialog extends AlertDialog implements DialogInterface.OnClickListener, TextWatcher {

    /**
     * Indexed by type. Entry 3 is the folder case, whose empty suffix means nothing is appended to
     * the typed name.
     */
    private static final String[] defaultExtension = {
            ".docx", ".xls", ".ppt", "" //$NON-NLS-1$ //$NON-NLS-2$
    };
    /**
     * Runs parallel to defaultExtension, one title per type index.
     */
    private static final int[] title = {
            R.string.new_doc_title, R.string.new_xls_title, R.string.new_ppt_title,
            R.string.new_folder_title
    };

    /**
     * Lowercase names already present. When null, the duplicate check is skipped.
     */
    private Vector<String> existNames;
    private EditText editText;
    /**
     * Updated only when the input passes validation, so it holds the last accepted name with its
     * suffix.
     */
    private String fileName;
    private boolean normalExit;
    private Button okButton;

    private int type = 0;
    /**
     * 0 means OK was pressed and 1 means cancelled. It starts at 1, so a dialog that is never
     * confirmed reports cancel.
     */
    private int RESULT = 1;

    public NewFileDialog(Context context, int type) {
        super(context);
        this.type = 3; // 3 is constant for make folder.
        setTitle(title[3]);
        setButton(BUTTON_POSITIVE, context.getText(R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(R.string.cancel), this);

        View content = LayoutInflater.from(context).inflate(R.layout.enter_text, null);
        editText = (EditText)content.findViewById(R.id.enter_text);
        editText.setPrivateImeOptions("inputType=filename"); //$NON-NLS-1$

        TextView extension = (TextView) content.findViewById(R.id.file_extension);
        // The extension label is hidden, because the folder type adds no suffix.
        extension.setVisibility(View.GONE);

        editText.setHint(R.string.new_folder_hint);
        setView(content);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final String getFileName() {
        return fileName;
    }

    public final int getResult() {
        return RESULT;
    }

    public final int getType() {
        return type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        normalExit = true;
        switch (which) {
            case BUTTON_POSITIVE:
                RESULT = 0;
                break;
            case BUTTON_NEGATIVE:
                RESULT = 1;
                break;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getButton can only return the button after the base onCreate has built the views.
        // onStart depends on this field being set.
        okButton = getButton(BUTTON_POSITIVE);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        type = savedInstanceState.getInt("type");
    }

    @Override
    public final Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt("type", type);
        return state;
    }

    @Override
    protected final void onStart() {
        super.onStart();
        normalExit = false;
        // The watcher is attached for each showing and removed in onStop, so text changes made
        // while the dialog is hidden never run validation.
        editText.addTextChangedListener(this);
        okButton.setEnabled(false);
        okButton.setFocusable(false);
    }

    @Override
    protected final void onStop() {
        super.onStop();
        editText.removeTextChangedListener(this);
        // The watcher is removed first, so clearing the field does not run onTextChanged. The next
        // showing starts empty, with OK disabled by onStart.
        editText.setText(""); //$NON-NLS-1$
        if (!normalExit) {
            RESULT = 1;
        }
    }

    /**
     * Example: the input "  Report " trims to "Report" and gets the empty folder suffix. The name
     * is valid, but if existNames holds "report" the lowercase lookup matches, so OK stays
     * disabled and fileName keeps its earlier value.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean isEnable = false;
        boolean exist = false;
        boolean keywordCheck = false;

        String str = s.toString().trim();

        if (TextUtils.isEmpty(str)) {
            keywordCheck = false;
        } else {
            keywordCheck = true;
            str += defaultExtension[type];
            if (!ManagerUtils.isValidFileName(str)) {
                keywordCheck = false;
            } else {
                if (existNames != null) {
                    exist = existNames.contains(str.toLowerCase());
                }
            }
        }

        if (keywordCheck && !exist) {
            isEnable = true;
        }

        if (isEnable) {
            fileName = str; // file name or folder name
        }
        okButton.setEnabled(isEnable);
        okButton.setFocusable(isEnable);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Posted with a 100 ms delay instead of running inline, so the focus request and the
            // keyboard request happen after the current focus change has been handled.
            editText.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);
                }
            }, 100);
        }
    }

    /**
     * The names must be lowercase, because onTextChanged lowercases the candidate before calling
     * contains. This makes the duplicate check case-insensitive.
     */
    public final void setExistFileLowerNames(Vector<String> existNames) {
        this.existNames = existNames;
    }
}
