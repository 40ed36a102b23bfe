/*
 * Inserts a drawing made in a scribble pad as a shape on the current sheet. The action runs twice:
 * first it starts the pad for a result and asks for the popup to close. When called again with an
 * OK result, it adds the scribble inside a drawing undo edit.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.Activity;
import android.content.Intent;

import com.tf.calc.doc.Sheet;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.drawing.edit.InsertionUtils;

/**
 * Action which insert a scribble that comes from ScribblePad.
 */
public final class InsertShapeFromScribblePad extends AbstractInsertShape {

    public InsertShapeFromScribblePad(TFActivity activity, int id) {
        super(activity, R.id.calc_act_insert_scribble);
    }

    protected final void doShapeAction(Extras extras) {
        Intent data = getExtraIntent(extras);
        Integer resultCode = getExtraResultCode(extras);
        CalcEditorActivity activity = getActivity();
        // No result extras means this is the first call, so the action id serves as the request
        // code.
        if (data == null && resultCode == null) {
            activity.startActivityForResult(
                IntentUtils.createForInsertShape(getActivity()),
                getActionID());
            setExtraClosePopup(extras, true);
        } else if (data != null && resultCode != null
            && resultCode.intValue() == Activity.RESULT_OK) {
            final EditorBookView bv = activity.getEditorBookView();
            final Sheet sheet = bv.getCurrentSheet();
            final DrawingUndoManager du = activity.getDrawingUndoManager();
            // Brackets the insertion as one drawing undo step; it is ended and posted even when no
            // shape was created.
            du.beginEdit();
            IShape shape = InsertionUtils.insertScribble(sheet, data);
            if (shape != null) {
                RectangularBounds bounds = (RectangularBounds)shape.getBounds();
                // The scribble's bounds are converted to sheet shape bounds for the current view,
                // and the shape is selected.
                shape.setBounds(makeCVShapeBounds(bounds.getBounds(), bv));
                shape.setSelected(true);
                final EditorBookView editorBookView = activity.getEditorBookView();
                editorBookView.requestFocus();
            }
            du.endEdit();
            du.postEdit();
        }
        
        fireEvent(activity.getBookView().getCurrentSheet(), "cellContent", null, null);
        EditorActionUtils.refreshUndoRedo(activity.getActiveUndoManager(), getActionbarManager());
    }

}
