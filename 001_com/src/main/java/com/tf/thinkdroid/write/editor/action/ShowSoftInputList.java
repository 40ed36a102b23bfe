/*
 * Opens the system dialog for choosing an input method; the enabled state is inherited from the
 * edit-mode base action.
 */
package com.tf.thinkdroid.write.editor.action;

import android.view.inputmethod.InputMethodManager;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;

public final class ShowSoftInputList extends WriteEditModeAction {
    public ShowSoftInputList(WriteEditorActivity activity, int id) {
        super(activity, R.id.write_action_show_soft_input_list);
    }

    @Override
    protected final void doIt(Extras extras) {
        ((InputMethodManager) getActivity().getSystemService("input_method")).showInputMethodPicker();
    }
}
