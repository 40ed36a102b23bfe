/*
 * Asks for a new file name for save-as, with a fixed extension shown beside the field. Typing
 * re-checks the name and enables OK only for a non-empty, valid name; OK builds the full name,
 * compares it with the existing file list and stores it in mResult, which getResult returns.
 * onStart clears the result and the existing flag on each showing, so a null result means OK was
 * not pressed.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.manager.ManagerUtils;

/**
 * 다른이름으로저장 다이얼로그
 */
public class SaveAsNameDialog extends AlertDialog implements DialogInterface.OnClickListener, TextWatcher {
    protected String mResult;
    protected EditText mEnterText;
    protected TextView mExtensionView;
    protected String mExtension;
    protected String[] mFiles;
    protected boolean mIsExisting;

    public SaveAsNameDialog(Context context) {
        super(context);

        init(context);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final String getResult() {
        return mResult;
    }

    /**
     * Called from the constructor, so an override runs before subclass fields are set; subclasses
     * inflate their own layout here instead.
     */
    protected void init(Context context){
        setTitle(context.getString(R.string.save_as));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), this);
        final View view = LayoutInflater.from(context).inflate(R.layout.enter_text, null);
        mEnterText = (EditText) view.findViewById(R.id.enter_text);
        mEnterText.setHint(R.string.new_file_hint);
        mEnterText.addTextChangedListener(this);
        mExtensionView = (TextView) view.findViewById(R.id.file_extension);
        setView(view);
    }

    public final boolean isExisting() {
        return mIsExisting;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            Log.d("hlog", "saveas");
            // setExistingFiles must have supplied a non-null array before OK is pressed. With
            // mExtension "xls", text "budget" becomes "budget.xls"; a null or empty extension adds
            // nothing.
            String enteredText = mEnterText.getText().toString() + (mExtension!=null && mExtension.length() > 0 ? "."+mExtension : "");
            // first, check if the file is overwriting or not.
            for (int i=0; i < mFiles.length; i++) {
                if (mFiles[i].equalsIgnoreCase(enteredText)) {
                    // if file is overwritiing
                    Log.d("hlog", "same");
                    mIsExisting = true;
                    break;
                }
            }

            mResult = enteredText;
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            // nothing to do here.
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mResult = null;
        mIsExisting = false;
        mEnterText.selectAll();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String filename = s.toString();
        // Empty text disables OK at once; otherwise the extension is added, e.g. "memo" with "txt"
        // is checked as "memo.txt", and ManagerUtils decides validity.
        boolean isValidationCheckPass = !TextUtils.isEmpty(filename);
        if (isValidationCheckPass) {
            // Check invalid character
            filename += (mExtension!=null && mExtension.length() > 0 ? "."+mExtension : "");
            isValidationCheckPass = ManagerUtils.isValidFileName(filename); 
        }
        getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isValidationCheckPass);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus gain, so the keyboard is requested again each time the dialog
        // regains focus.
        if (hasFocus) {
            // show the soft keyboard after 100 millisec
            mEnterText.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    mEnterText.requestFocus();
                    final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEnterText, 0);
                }
            }, 100L);
        }
    }

    public final void setExistingFiles(String[] files) {
        mFiles = files;
    }

    public final void setExtension(String extension) {
        mExtension = extension;
        // A null extension shows nothing; otherwise the view shows it with a leading dot.
        mExtensionView.setText(mExtension!=null ? "."+mExtension : "");
    }

    public final void setInitialFileName(String filename) {
        // Strips only the last extension: "report.xls" gives "report", "a.b.c" gives "a.b", ".xls"
        // stays whole because pos is 0, and null becomes an empty field.
        int pos = filename!= null ? filename.lastIndexOf('.') : -1;
        // the "> 0" prevents to hide the whole file name from the cases
        // like ".blah.xls" and "blahblah".
        filename = pos > 0 ?
            filename.substring(0, pos) : filename;
        mEnterText.setText(filename!= null ? filename : "");
    }
}
