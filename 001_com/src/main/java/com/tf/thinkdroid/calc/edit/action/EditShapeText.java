/*
 * Starts text editing of the selected shape by firing "shapeTextEditStarted" on the active sheet,
 * with the shape as the event's value. The editing itself happens in the event's listeners.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class EditShapeText extends CalcEditorAction {

    public EditShapeText(TFActivity activity, int groupId) {
        super(activity, R.id.calc_act_edit_shape_text);
    }

    @Override
    protected final void doIt(Extras extras) {
        CalcEditorActivity activity = getActivity();
        CVSheet sheet = activity.getBook().getActiveSheet();
        IShape shape = activity.getBookView().getSelectedShape();

        fireEvent(sheet, "shapeTextEditStarted", null, shape);
    }
}
