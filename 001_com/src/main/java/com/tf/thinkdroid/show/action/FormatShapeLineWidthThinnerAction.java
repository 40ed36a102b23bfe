/*
 * Makes the line of each selected stroke-capable shape a quarter point thinner per click. onClick
 * calls action directly, and commit edits each shape's own line format inside one undo edit.
 */
package com.tf.thinkdroid.show.action;

import android.view.View;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.util.List;

public final class FormatShapeLineWidthThinnerAction extends FormatShapeAction{

    private final double DEGREE = 0.25;         // 1 == 0.25point

    public FormatShapeLineWidthThinnerAction(ShowEditorActivity aActivity, int aActionDefId) {
        super(aActivity, R.id.show_action_format_shape_line_width_thinner);
    }

    @Override
    protected final boolean commit(List aShapes, Object aData, Extras aExtras) {
        List<IShape> shapeList = aShapes;

        boolean result = false;
        if (shapeList != null && !shapeList.isEmpty()) {
        	ShowUndoSupport undoSupport = null;
        	// When the activity is a ShowEditorActivity, shape changes are bracketed by beginEdit
        	// and endEdit, with postEdit after.
        	if (getActivity() instanceof ShowEditorActivity) {
        		undoSupport = ((ShowEditorActivity)getActivity()).getUndoSupport();
        		undoSupport.drawingUndoManager.beginEdit();
        	}
        	
            Double width = 0.0;
            for (IShape shape : shapeList) {
                if (ShapeTypeUtils.canHaveStroke(shape)) {
                    LineFormat lineFormat = shape.getLineFormat();
                    width = (Double) lineFormat.get(LineFormat.WIDTH);
                    // Results below zero are clamped, so 0.1 becomes 0 rather than -0.15. Every
                    // stroke-capable shape counts as changed, even one already at 0, and is marked
                    // stroked.
                    width -= DEGREE ;
                    lineFormat.setStroked(true);
                    lineFormat.setWidth((width < 0) ? 0 : width);
                    shape.setLineFormat(lineFormat);
                    result = true;
                }
            }

        	if (result) {
                setExtraActionType(aExtras, ShowAction.ShowActionType.SHAPE_STYLE.toString());
            }

        	if (undoSupport != null) {
        		undoSupport.drawingUndoManager.endEdit();
        		undoSupport.drawingUndoManager.postEdit();
        	}
        }

        return result;
    }

    @Override
    protected final Object selectionToData(Object aSelection) {
        // commit ignores its data, so there is nothing to convert.
        return null;
    }

    @Override
    public final void onClick (View v) {
        Extras extras = new Extras(1);

        
        // Sets a selection and keeps the popup open so repeated taps keep thinning; no result code
        // is set here.
        setExtraSelected(extras, "what...?");
        setExtraClosePopup(extras, false);

        action(extras);
    }
}
