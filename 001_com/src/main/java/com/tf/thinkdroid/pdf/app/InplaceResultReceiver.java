/*
 * Receives the soft keyboard's reply to a show request for the inline text-box editor. When the
 * keyboard reports that it is shown, it schedules an InplaceResultCheck on the editor's EditText.
 */
package com.tf.thinkdroid.pdf.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

final class InplaceResultReceiver extends ResultReceiver
{   
    final AnnotSelector.TextBoxDecorator.InplaceTextEditor        inplaceEditor;
    
    
    InplaceResultReceiver(AnnotSelector.TextBoxDecorator.InplaceTextEditor editor, Handler handler)
    {
        super(null);
        inplaceEditor = editor;
    }               

    
    protected final void onReceiveResult(int resultCode, Bundle resultData)
    {
        // when the soft keyboard is shown, run a delayed check on the editor
        if (resultCode == InputMethodManager.RESULT_SHOWN || resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN)
        {
            // The check runs 500 ms later, after the keyboard has had time to appear.
            inplaceEditor.editText.postDelayed(new InplaceResultCheck(this), 500);
        }
    }   
};
