/*
 * Sets a line dash style and end cap on the selected shapes when a dash button is clicked. onClick
 * puts the button's own action id in the extras as the selection and passes them to action.
 * selectionToData maps that id to a two-element {dash, endCap} array. commit builds one stroked
 * LineFormat from the array and applies it to each shape that can have a stroke. The whole pass is
 * grouped as one undo edit when the activity provides undo support.
 */
package com.tf.thinkdroid.show.action;

import android.app.Activity;
import android.view.View;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.util.List;

public final class FormatShapeHoneycombLineDashAction extends FormatShapeAction {

    public FormatShapeHoneycombLineDashAction(ShowEditorActivity activity, int actionID) {
        super(activity, actionID);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean commit(List itemList, Object data, Extras newData) {
        // Expects the {dash, endCap} array built by selectionToData.
        int[] dashAndEndCap = (int[])data;

        boolean modified = false;

        if (itemList != null && !itemList.isEmpty()) {
            // A null array, which is what an unrecognized id produces, or an array with fewer than
            // two entries leaves every shape unchanged and returns false.
            if (dashAndEndCap != null && dashAndEndCap.length > 1) {
                LineFormat format = new LineFormat();
                format.setStroked(true);
                format.setDashStyle(dashAndEndCap[0]);
                format.setEndCapStyle(dashAndEndCap[1]);

                ShowUndoSupport undoSupport = null;
                // The undo edit is opened only for a ShowEditorActivity, and it is closed again
                // after the loop.
                if (getActivity() instanceof ShowEditorActivity) {
                    undoSupport = ((ShowEditorActivity)getActivity())
                                        .getUndoSupport();
                    undoSupport.drawingUndoManager.beginEdit();
                }

                for (IShape shape : (List<IShape>)itemList) {
                    if (ShapeTypeUtils.canHaveStroke(shape)) {

                        // Shapes with their own line format share this format object, while the
                        // others get a separate copy.
                        if (shape.isDefined(IShape.LINE_FORMAT)) {
                            shape.setLineFormat(format);
                        } else {
                            shape.setLineFormat((LineFormat)format.copyFormat());
                        }

                        modified = true;
                    }
                }

                // The action type is recorded only when at least one shape accepted a stroke.
                if (modified) {
                    setExtraActionType(newData, ShowAction.ShowActionType.SHAPE_STYLE.toString());
                }

                if (undoSupport != null) {
                    undoSupport.drawingUndoManager.endEdit();
                    undoSupport.drawingUndoManager.postEdit();
                }
            }
        }
        return modified;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object selectionToData(Object selection) {
        Integer dashId = (Integer)selection;

        // dash style and end cap style
        int[] dash = new int[2];
        // A null id skips the mapping and returns the zero-filled array {0, 0}.
        if (dashId != null) {
            // Each dash button maps to a fixed pair; for example, the dash button gives {6, 2},
            // which means dash style 6 and end cap 2.
            if (dashId == R.id.show_action_format_shape_line_dash_solid) {
                dash[0] = 0;
                dash[1] = 2;
            } else if (dashId == R.id.show_action_format_shape_line_dash_round_dot) {
                dash[0] = 2;
                dash[1] = 0;
            } else if (dashId == R.id.show_action_format_shape_line_dash_square_dot) {
                dash[0] = 2;
                dash[1] = 2;
            } else if (dashId == R.id.show_action_format_shape_line_dash_dash) {
                dash[0] = 6;
                dash[1] = 2;
            } else if (dashId == R.id.show_action_format_shape_line_dash_dash_dot) {
                dash[0] = 8;
                dash[1] = 2;
            } else if (dashId == R.id.show_action_format_shape_line_dash_long_dash) {
                dash[0] = 7;
                dash[1] = 2;
            } else if (dashId == R.id.show_action_format_shape_line_dash_long_dash_dot) {
                dash[0] = 9;
                dash[1] = 2;
            } else if (dashId == R.id.show_action_format_shape_line_dash_long_dash_dot_dot) {
                dash[0] = 10;
                dash[1] = 2;
            } else {
                // not recognized
                return null;
            }
        }

        return dash;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View v) {
        // The selection is this button's action id, which selectionToData compares against the
        // dash ids listed above; the result is marked OK and the popup is set to close.
        Extras extra = new Extras(1);
        setExtraSelected(extra, new Integer(getActionID()));
        setExtraResultCode(extra, Activity.RESULT_OK);
        setExtraClosePopup(extra, true);
        action(extra);
    }
}
