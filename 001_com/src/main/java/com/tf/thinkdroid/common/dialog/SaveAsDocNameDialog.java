/*
 * Extends the save-as name dialog with a group of radio buttons, one per SaveAsRadioItem, so the
 * user picks the file type. setExtensions builds the buttons once; on OK, resolveExtension maps
 * the checked button's id back to its item and appends that item's string data to the typed name.
 * Checking a button can show the item's message as a toast through the MessageHandler.
 */
package com.tf.thinkdroid.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.manager.MessageHandler;

/**
 * 다른이름으로저장 다이얼로그
 */
public final class SaveAsDocNameDialog extends SaveAsNameDialog {
    private static final int LABEL_PADDING_TOP = Math.round(Dip.dip2px(7f));
    private static final int LABEL_PADDING_LEFT = Math.round(Dip.dip2px(6f));
    private static final int LABEL_PADDING_RIGHT = Math.round(Dip.dip2px(10f));

    private SaveAsRadioItem[] mRadioItems;
    private MessageHandler mMsgHandler;

    private boolean mIsInit = false;

    /**
     * init runs from the superclass constructor before mMsgHandler is assigned here, so init must
     * not use it; the handler is only read later, from the radio listeners.
     */
    public SaveAsDocNameDialog(Context context, MessageHandler msgHandler) {
        super(context);
        mMsgHandler = msgHandler;
    }

    /**
     * File확장자 Radio Button
     */
    private final class MessageRadioButton extends RadioButton {
        private String mMessage;

        public MessageRadioButton(Context context, String messsage) {
            super(context);

            mMessage = messsage;
            MessageRadioButton.this.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Acts only when a button becomes checked: an item with a message shows it as
                    // a toast, one without hides any toast left from an earlier choice.
                    if (isChecked) {
                        if (mMessage != null && mMsgHandler != null) {
                            mMsgHandler.showToast(mMessage);
                        } else {
                            if (mMsgHandler != null) {
                                mMsgHandler.hideToast();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null if no item matches the checked id or the lookup throws; the group is looked up
     * in the dialog's own view hierarchy rather than in the view kept by init.
     */
    private String resolveExtension() {
        String selectedExt = null;
        try {
            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.extensions_radio_group);
            int selectRadioId = radioGroup.getCheckedRadioButtonId();
            for(SaveAsRadioItem radioInfo : mRadioItems){
                if(radioInfo.getItemId() == selectRadioId) {
                    selectedExt = radioInfo.getItemStringData();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return selectedExt;
    }

    @Override
    protected final void init(Context context){
        setTitle(context.getString(R.string.save_as));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), this);
        final View view = LayoutInflater.from(context).inflate(R.layout.save_as_dialog, null);
        mEnterText = (EditText) view.findViewById(R.id.enter_text);
        mEnterText.setHint(R.string.new_file_hint);
        mEnterText.addTextChangedListener(this);

        TextView fileNameLabel = (TextView) view.findViewById(R.id.file_name_label);
        fileNameLabel.setPadding(LABEL_PADDING_LEFT, 0, LABEL_PADDING_RIGHT, 0);
        fileNameLabel.setTextSize(16f);

        TextView fileTypeLabel = (TextView) view.findViewById(R.id.file_type_label);
        fileTypeLabel.setPadding(LABEL_PADDING_LEFT, LABEL_PADDING_TOP, 0, 0);
        fileTypeLabel.setTextSize(16f);
        setView(view);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            // The item's string data is appended as is, with no dot added, e.g. "report" and
            // ".doc" give "report.doc".
            String enteredText = mEnterText.getText().toString() + resolveExtension();
            // first, check if the file is overwriting or not.
            for (int i=0; i < mFiles.length; i++) {
                // Matching ignores case, so "Report.DOC" counts as existing when "report.doc" is
                // listed; mResult is still set and the caller reads isExisting to decide.
                if (mFiles[i].equalsIgnoreCase(enteredText)) {
                    // it is overwriting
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

    public final void setExtensions(int checkedId, SaveAsRadioItem[] items) {
        // Guarded so buttons are added only on the first call; later calls, including their
        // checkedId, are ignored.
        if (!mIsInit) {
            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.extensions_radio_group);

            for (SaveAsRadioItem item : items) {
                MessageRadioButton radioButton = new MessageRadioButton(getContext(), item.getItemMessage());
                radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // The button id is the item id, which is how resolveExtension finds the item
                // again, so ids must be unique within items.
                radioButton.setId(item.getItemId());
                radioButton.setText(item.getItemText());

                radioGroup.addView(radioButton);
            }
            radioGroup.check(checkedId);
            mRadioItems = items;
            mIsInit = true;
        }
    }
}
