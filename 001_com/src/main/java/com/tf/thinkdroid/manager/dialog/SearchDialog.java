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

import com.tf.thinkdroid.manager.R;

/**
 * Keyword prompt; RESULT is 0 on OK and 1 on cancel or any other dismissal.
 */
public final class SearchDialog extends AlertDialog implements DialogInterface.OnClickListener, TextWatcher {

    private EditText editText;
    private boolean normalExit;
    private Button okButton;

    private int RESULT = 1;
    private String searchKeyword;

    public SearchDialog(Context context) {
        super(context);
        setTitle(R.string.search_title);
        setButton(BUTTON_POSITIVE, context.getText(R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(R.string.cancel), this);
        View contentView = LayoutInflater.from(context).inflate(R.layout.enter_text, null);
        editText = (EditText) contentView.findViewById(R.id.enter_text);
        editText.setPrivateImeOptions("inputType=filename"); //$NON-NLS-1$
        editText.setHint(context.getString(R.string.msg_search_hint));
        setView(contentView);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final int getResult() {
        return RESULT;
    }

    public final String getSearchKeyword() {
        return searchKeyword;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        normalExit = true;
        switch (which) {
            case BUTTON_POSITIVE:
                // This takes the raw, untrimmed text, which overrides the trimmed value stored by
                // onTextChanged.
                searchKeyword = editText.getText().toString();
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
        okButton = getButton(BUTTON_POSITIVE);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        normalExit = false;
        editText.addTextChangedListener(this);
        // Disabled until the text holds a non-whitespace character; the field is emptied in
        // onStop, so each show starts blank.
        okButton.setEnabled(false);
    }

    @Override
    protected final void onStop() {
        super.onStop();
        editText.removeTextChangedListener(this);
        // The listener is removed before clearing, so the reset does not change searchKeyword.
        editText.setText(""); //$NON-NLS-1$
        if (!normalExit) {
            RESULT = 1;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString().trim();
        boolean isEnable = !TextUtils.isEmpty(str);
        if (isEnable) {
            searchKeyword = str;
        }
        okButton.setEnabled(isEnable);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Delayed by 100 ms so the keyboard is requested once the window actually holds focus.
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
}
