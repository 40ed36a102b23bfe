/*
 * Connects an input method to a TFTextView. BaseInputConnection, created in full-editor mode,
 * edits the view's Editable directly, while batch edits, completions, editor actions, context-menu
 * items and private commands go to the view; completions and context-menu items are wrapped in a
 * batch edit. Extracted text comes from the view, selections are shifted by its extracted start
 * offset, and a class-wide flag tracks composing.
 */
package com.tf.thinkdroid.common.text;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

/**
 * Input connection that forwards input method calls to a TFTextView.
 */
public final class TFInputConnection extends BaseInputConnection {

    private final TFTextView mTextView;

    /**
     * Shared by every instance rather than kept per view. It starts true, is set true by each
     * successful getExtractedText and false by finishComposingText, and is read through
     * isEditing().
     */
    private static boolean isEditing = true;

    /**
     * Create a new InputConnection for an InputMethod to interact with the view.
     * 
     * @param targetView The base view.
     */
    public TFInputConnection(TFTextView targetView) {
        // Runs in full editor mode.
        super(targetView, true);
        mTextView = targetView;
    }

    @Override
    public Editable getEditable() {
        return mTextView != null ? mTextView.getEditableText() : null;
    }

    @Override
    public boolean beginBatchEdit() {
        mTextView.beginBatchEdit();
        return true;
    }

    @Override
    public boolean endBatchEdit() {
        mTextView.endBatchEdit();
        return true;
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        final Editable content = getEditable();
        if (content == null) {
            return false;
        }
        KeyListener kl = mTextView.getKeyListener();
        if (kl != null) {
            // A listener without clearMetaKeyState throws AbstractMethodError; the error is
            // swallowed and the call still reports true.
            try {
                kl.clearMetaKeyState(mTextView, content, states);
            } catch (AbstractMethodError e) {
                // This is an old listener that doesn't implement the
                // new method.
            }
        }
        return true;
    }

    @Override
    public boolean commitCompletion(CompletionInfo text) {
        mTextView.beginBatchEdit();
        // commit the completion to the text view.
        mTextView.onCommitCompletion();
        mTextView.endBatchEdit();
        return true;
    }

    @Override
    public boolean performEditorAction(int actionCode) {
        mTextView.onEditorAction(actionCode);
        return true;
    }

    @Override
    public boolean performContextMenuAction(int id) {
        mTextView.beginBatchEdit();
        mTextView.onTextContextMenuItem(id);
        mTextView.endBatchEdit();
        return true;
    }

    @Override
    public final ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        if (mTextView != null) {
            ExtractedText et = new ExtractedText();
            if (mTextView.extractText(request, et)) {
                if ((flags & GET_EXTRACTED_TEXT_MONITOR) != 0) {
                    mTextView.setExtracting(request);
                }
                isEditing = true;
                return et;
            }
        }
        return null;
    }

    @Override
    public final boolean performPrivateCommand(String action, Bundle data) {
        mTextView.onPrivateIMECommand();
        return true;
    }

    @Override
    public final boolean commitText(CharSequence text, int newCursorPosition) {
        // Without a view, nothing is committed and false is returned.
        return mTextView != null ? super.commitText(text, newCursorPosition) : false;
    }

    @Override
    public final boolean setSelection(int start, int end) {
        if (mTextView != null) {
            // Both ends are shifted by the view's extracted start offset: with an offset of 100,
            // setSelection(5, 8) selects 105 to 108 in the Editable. True is returned even when
            // there is no view.
            super.setSelection(start + mTextView.getExtractedStartOffset(), 
                    end + mTextView.getExtractedStartOffset());
        } 
        return true;
    }

    static boolean isEditing() {
        return isEditing;
    }
    
    @Override
    public final boolean finishComposingText() {
        isEditing = false;
        return super.finishComposingText();
    }
}
