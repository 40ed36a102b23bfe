/*
 * Inserts a chosen function into formula input and shows its description. doIt reads "name" and
 * "desc" from the extras, deactivates the input method, and inserts the name through the input
 * method handler using the activity's FormulaInputMethodInfo. It then shows the description as a
 * toast when there is one.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.CalcInputMethodHandler;
import com.tf.thinkdroid.calc.edit.FormulaInputMethodInfo;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 함수의 정보를 처리하는 클래스
 * 
 * 
 */
public final class HandleFunctionInfo extends CalcEditorAction {

    /**
     * 생성자
     * 
     * @param activity
     * @param iconId
     */
    public HandleFunctionInfo(TFActivity activity, int iconId) {
        super(activity, R.id.calc_act_handle_function_info);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void doIt(Extras data) {
        // Null extras mean there is no function to insert, so nothing happens.
        if (data == null) {
            return;
        }

        CalcEditorActivity activity = getActivity();

        String name = (String)data.get("name");
        String description = (String)data.get("desc");

        FormulaInputMethodInfo formulaInputMethodInfo = activity.getFormulaInputMethodInfo();
        CalcInputMethodHandler inputMethodHandler = activity.getInputMethodHandler();

        // The input method is deactivated before the insert, in that order.
        inputMethodHandler.deactivateInputMethod();
        inputMethodHandler.insertFunction(formulaInputMethodInfo, name);

        // A null or empty description skips the toast; the function is still inserted.
        if (description != null && description.length() > 0) {
            CharSequence toast = description;
            activity.showFunctionToast(toast.toString());
        }
    }
}
