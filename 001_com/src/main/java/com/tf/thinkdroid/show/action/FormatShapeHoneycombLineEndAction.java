/*
 * Sets the start and end arrowheads of the selected shapes when a line-end style button is
 * clicked. onClick puts the button's action id in the extras as the selection and passes them to
 * action. selectionToData maps each of eleven style ids to a {startArrow, endArrow} pair. commit
 * builds one stroked LineFormat carrying both arrowheads and applies it to each shape that can
 * have an arrow. The whole pass is grouped as one undo edit when the activity provides undo
 * support.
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

public final class FormatShapeHoneycombLineEndAction extends FormatShapeAction {

    public FormatShapeHoneycombLineEndAction(ShowEditorActivity activity, int actionID) {
        super(activity, actionID);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean commit(List itemList, Object data, Extras newData) {
        // Expects the {start, end} array built by selectionToData.
        int[] arrowStyles = (int[])data;

        boolean modified = false;

        if (itemList != null && !itemList.isEmpty()) {
            // A null array, which comes from an unrecognized id, or one shorter than two entries
            // changes nothing, and commit returns false.
            if (arrowStyles != null && arrowStyles.length > 1) {
                LineFormat format = new LineFormat();
                format.setStroked(true);
                format.setStartArrowHead(arrowStyles[0]);
                format.setEndArrowHead(arrowStyles[1]);

                ShowUndoSupport undoSupport = null;
                // The undo edit is opened only for a ShowEditorActivity, and it is closed after
                // the loop.
                if (getActivity() instanceof ShowEditorActivity) {
                    undoSupport = ((ShowEditorActivity)getActivity())
                                    .getUndoSupport();
                    undoSupport.drawingUndoManager.beginEdit();
                }

                for (IShape shape : (List<IShape>)itemList) {
                    // Only shapes that ShapeTypeUtils accepts for arrows are changed; the other
                    // shapes in the list are skipped and do not count toward modified.
                    if (ShapeTypeUtils.canHaveArrow(shape)) {

                        // Shapes with their own line format share this format object, while the
                        // others each get a copy.
                        if (shape.isDefined(IShape.LINE_FORMAT)) {
                            shape.setLineFormat(format);
                        } else {
                            shape.setLineFormat((LineFormat)format.copyFormat());
                        }

                        modified = true;
                    }
                }

                // The action type is recorded only when at least one shape took the arrowheads.
                if (modified) {
                    setExtraActionType(newData, ShowAction.ShowActionType.SHAPE_STYLE.toString());
                }

                // endEdit then postEdit close the edit, so all the shapes undo together.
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
        Integer styleId = (Integer)selection;

        int[] startAndEndArrowStyles = new int[2];
        // A null id skips the mapping and returns {0, 0}.
        if (styleId != null) {
            // Index 0 of the result is the start arrowhead and index 1 is the end arrowhead; for
            // example, style_02 gives {0, 5}, which leaves the start at 0 and sets the end to 5,
            // while style_03 gives the mirror, {5, 0}.
            if (styleId == R.id.show_action_format_shape_line_end_style_01) {
                startAndEndArrowStyles[0] = 0;
                startAndEndArrowStyles[1] = 0;
            } else if (styleId == R.id.show_action_format_shape_line_end_style_02) {
                startAndEndArrowStyles[0] = 0;
                startAndEndArrowStyles[1] = 5;
            } else if (styleId == R.id.show_action_format_shape_line_end_style_03) {
                startAndEndArrowStyles[0] = 5;
                startAndEndArrowStyles[1] = 0;
            } else if (styleId == R.id.show_action_format_shape_line_end_style_04) {
                startAndEndArrowStyles[0] = 5;
                startAndEndArrowStyles[1] = 5;
            } else if (styleId == R.id.show_action_format_shape_line_end_style_05) {
                startAndEndArrowStyles[0] = 0;
                startAndEndArrowStyles[1] = 1;
            } else if (styleId == R.id.show_action_format_shape_line_end_style_06) {
                startAndEndArrowStyles[0] = 1;
                startAndEndArrowStyles[1] = 0;
            } else if (styleId == R.id.show_action_format_shape_line_end_style_07) {
                startAndEndArrowStyles[0] = 1;
                startAndEndArrowStyles[1] = 1;
            } else if (styleId == R.id.show_action_format_shape_line_end_style_08) {
                startAndEndArrowStyles[0] = 3;
                startAndEndArrowStyles[1] = 1;
            } else if (styleId == R.id.show_action_format_shape_line_end_style_09) {
                startAndEndArrowStyles[0] = 4;
                startAndEndArrowStyles[1] = 1;
            } else if (styleId == R.id.show_action_format_shape_line_end_style_10) {
                startAndEndArrowStyles[0] = 3;
                startAndEndArrowStyles[1] = 3;
            } else if (styleId == R.id.show_action_format_shape_line_end_style_11) {
                startAndEndArrowStyles[0] = 4;
                startAndEndArrowStyles[1] = 4;
            } else {
                // not recognized
                return null;
            }
        }
        return startAndEndArrowStyles;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View v) {
        // The selection is this button's action id, which selectionToData matches against the
        // eleven style ids; the result is marked OK and the popup is set to close.
        Extras extra = new Extras(1);
        setExtraSelected(extra, new Integer(getActionID()));
        setExtraResultCode(extra, Activity.RESULT_OK);
        setExtraClosePopup(extra, true);
        action(extra);
    }
}
