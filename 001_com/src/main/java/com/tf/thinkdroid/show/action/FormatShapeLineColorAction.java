/*
 * Applies a chosen line color and opacity to the selected shapes as one undoable edit. commit
 * builds one LineFormat, stroked in the given color when opacity is above zero and unstroked
 * otherwise. It sets that format on each shape that can have a stroke. When the activity provides
 * undo support, it records the style action type if anything changed.
 */
package com.tf.thinkdroid.show.action;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.util.List;

public final class FormatShapeLineColorAction extends FormatShapeColorAction {

    public FormatShapeLineColorAction(ShowEditorActivity activity, int actionId) {
        super(activity, R.id.show_action_format_shape_line_color);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean commit(List<IShape> shapes, MSOColor color, float opacity,
            Extras newData) {
        LineFormat format = new LineFormat(false);

        // Zero or negative opacity removes the line rather than drawing it fully transparent.
        if (opacity > 0) {
            format.setStroked(true);
            format.setType(0);
            format.setColor(color);
            format.setOpacity(opacity);
        } else { // transparent
            format.setStroked(false);
        }

        ShowUndoSupport undoSupport = null;
        // Undo grouping happens only for a ShowEditorActivity, and the edit closes after the loop.
        if (getActivity() instanceof ShowEditorActivity) {
            undoSupport = ((ShowEditorActivity)getActivity()).getUndoSupport();
            undoSupport.drawingUndoManager.beginEdit();
        }

        boolean modified = false;

        for (IShape shape : shapes) {
            if (ShapeTypeUtils.canHaveStroke(shape)) {
                // Shapes with their own line format share this format object, while the others get
                // a copy.
                if (shape.isDefined(IShape.LINE_FORMAT)) {
                    shape.setLineFormat(format);
                } else {
                    shape.setLineFormat((LineFormat)format.copyFormat());
                }
                modified = true;
            }
        }

        // The action type is recorded only if at least one shape could have a stroke.
        if (modified) {
            setExtraActionType(newData, ShowAction.ShowActionType.SHAPE_STYLE.toString());
        }

        if (undoSupport != null) {
            undoSupport.drawingUndoManager.endEdit();
            undoSupport.drawingUndoManager.postEdit();
        }

        return modified;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final int getSchemeIndexForAutomaticColor() {
        return 1;
    }
}
