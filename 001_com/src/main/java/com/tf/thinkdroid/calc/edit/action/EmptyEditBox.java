/*
 * Clears the cell edit box. It shrinks the box back to one line if it had grown, hides the
 * function toast, empties the text and moves focus back to the box.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.widget.EditText;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class EmptyEditBox extends CalcEditorAction {

    public EmptyEditBox(TFActivity activity, int groupId) {
        super(activity, R.id.calc_act_clear_editbox);
    }

    @Override
    protected final void doIt(Extras extras) {
        CalcEditorActivity activity = getActivity();
        EditText editBox = activity.getEditBox();

        // The line count is reset only when the box spans more than one line.
        if (editBox.getLineCount() > 1) {
            editBox.setLines(1);
        }

        activity.hideFunctionToast();
        editBox.setText("");
        editBox.requestFocus();
    }
}
