/*
 * Makes the line of each selected stroke-capable shape a quarter point thicker per click, without
 * any dialog. onClick builds the extras itself and calls action, and commit edits each shape's own
 * line format in place inside one undo edit.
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

public final class FormatShapeLineWidthThickerAction extends FormatShapeAction {

    private final double DEGREE = 0.25;         // 1 == 0.25point
    /**
     * Upper bound, checked before a step is added.
     */
    private final double MAX_WIDTH = 32;

    public FormatShapeLineWidthThickerAction(ShowEditorActivity aActivity, int aActionDefId) {
        super(aActivity, R.id.show_action_format_shape_line_width_thicker);
    }

    @Override
    protected final boolean commit(List aShapes, Object aData, Extras aExtras) {
        List<IShape> shapeList = aShapes;

        boolean result = false;
        if (shapeList != null && !shapeList.isEmpty()) {
        	ShowUndoSupport undoSupport = null;
        	
        	if (getActivity() instanceof ShowEditorActivity) {
        		undoSupport = ((ShowEditorActivity)getActivity()).getUndoSupport();
        		undoSupport.drawingUndoManager.beginEdit();
        	}
        	
            Double width = 0.0;
            for (IShape shape : shapeList) {
                if (ShapeTypeUtils.canHaveStroke(shape)) {
                    LineFormat lineFormat = shape.getLineFormat();
                    // The width is read from the shape's format and raised only while it is below
                    // 32, so 31.9 becomes 32.15 but 32 stays unchanged; shapes already at the
                    // limit do not set result.
                    width = (Double) lineFormat.get(LineFormat.WIDTH);
                    if (width < MAX_WIDTH) {
                    	width = width + DEGREE;
                        lineFormat.setStroked(true);
                        lineFormat.setWidth(width);
                        shape.setLineFormat(lineFormat);
                        result = true;
                    }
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
        // commit ignores its data, so no selection needs converting.
        return null;
    }

    @Override
    public final void onClick (View v) {
        Extras extras = new Extras(1);

        // Marks a selection and result code -1 and keeps the popup open, then runs the action
        // directly with these extras.
        setExtraSelected(extras, "what?");
        setExtraResultCode(extras, -1);
        setExtraClosePopup(extras, false);

        action(extras);
    }
}
