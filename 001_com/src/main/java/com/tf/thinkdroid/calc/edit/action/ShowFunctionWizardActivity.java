/*
 * Opens the function wizard dialog. It first installs a formula input method info from the input
 * method handler on the activity, then hides the edit box keyboard and shows the dialog.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ShowFunctionWizardActivity extends CalcEditorAction {

    public ShowFunctionWizardActivity(TFActivity activity, int id) {
        super(activity, R.id.calc_act_func_wizard);
    }

    @Override
    protected final void doIt(Extras extras) {
        CalcEditorActivity activity = getActivity();

        activity.setFormulaInputMethodInfo(
            activity.getInputMethodHandler().createFormulaInputMethodInfo());
        activity.hideEditBoxKeyboard();
        activity.showFunctionWizardDialog();
    }

}
