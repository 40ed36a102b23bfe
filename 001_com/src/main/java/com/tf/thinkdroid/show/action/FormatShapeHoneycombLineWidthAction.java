/*
 * Reads and sets the line width of the selected shapes, exchanging the width with the UI as text.
 * getData finds the width common to all strokable shapes, or null when they differ.
 * dataToSelection turns that width into a string, showing 0.75 for null. selectionToData parses
 * the string back to a Float. commit applies the width, clamped at zero, as one undoable edit and
 * reports it in newData. setPopupCloseExtra asks for the popup not to be closed.
 */
package com.tf.thinkdroid.show.action;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.util.List;

public final class FormatShapeHoneycombLineWidthAction extends FormatShapeAction {

    public FormatShapeHoneycombLineWidthAction(ShowEditorActivity activity, int actionID) {
        super(activity, R.id.show_action_format_shape_line_width_thicker);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean commit(List itemList, Object data, Extras newData) {
        Float width = (Float)data;

        boolean modified = false;

        // A null width, which comes from null or unparsable text, or an empty list leaves all
        // shapes unchanged.
        if (itemList != null && !itemList.isEmpty() && width != null) {
            LineFormat format = new LineFormat();

            ShowUndoSupport undoSupport = null;
            if (getActivity() instanceof ShowEditorActivity) {
                undoSupport = ((ShowEditorActivity)getActivity())
                                    .getUndoSupport();
                undoSupport.drawingUndoManager.beginEdit();
            }

            format.setStroked(true);
            // A negative width is stored as 0; for example, -2.0 becomes 0.
            format.setWidth(width.floatValue() < 0 ? 0 : width.floatValue());

            for (IShape shape : (List<IShape>)itemList) {
                if (ShapeTypeUtils.canHaveStroke(shape)) {
                    // Shapes with their own line format share this format object, while the others
                    // get a copy.
                    if (shape.isDefined(IShape.LINE_FORMAT)) {
                        shape.setLineFormat(format);
                    } else {
                        shape.setLineFormat((LineFormat)format.copyFormat());
                    }

                    modified = true;
                }
            }

            if (modified) {
                // The reported value is the width as passed in, not the clamped one.
                setExtraNewValue(newData, width);
                setExtraActionType(newData, ShowAction.ShowActionType.SHAPE_STYLE.toString());
            }

            if (undoSupport != null) {
                undoSupport.drawingUndoManager.endEdit();
                undoSupport.drawingUndoManager.postEdit();
            }
        }
        return modified;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void setPopupCloseExtra(Extras data) {
        // Stores false under the close-popup key, so this action asks for the popup to stay open.
        data.put("thinkdroid.action.closepopup", false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object selectionToData(Object selection) {
        String selectedWidth = (String)selection;
        // The argument's static type is String, so this call resolves to the private static
        // overload below rather than recursing.
        return selectionToData(selectedWidth);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object dataToSelection(Object data) {
        Float width = (Float)data;
        if (width == null) {
            // A mixed or empty selection is shown as 0.75.
            width = 0.75f;
        }
        return new String(width.toString());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object getData(List itemList) {
        Float width = null;

        if (itemList != null && !itemList.isEmpty()) {
            for (IShape shape : (List<IShape>)itemList) {
                if (ShapeTypeUtils.canHaveStroke(shape)) {
                    LineFormat format = shape.getLineFormat();
                    // An unstroked line counts as width 0; for example, shapes at 1.5 and
                    // unstroked compare 1.5 against 0.0, so getData returns null.
                    Float shapeWidth = (float)(format.isStroked() ? format.getWidth() : 0.0);
                    // The first strokable shape seeds the common width, and each later shape must
                    // match it exactly.
                    if (width == null) {
                        // initialize for simplicity
                        width = shapeWidth;
                        continue;
                    }
                    if (!width.equals(shapeWidth)) {
                        return null;
                    }
                }
            }
        } else {
            return null;
        }

        // This is still null when no shape in the list can have a stroke.
        return width;
    }

    /**
     * Parses the selected line width text.
     * @param selection selected width text
     * @return the line width, or null if the text is null or not a number
     */
    private static Float selectionToData(String selection) {
        Float selectedValue = null;
        if (selection != null) {
            try {
                // For example, "2.25" parses to 2.25f, while "abc" makes the method return null.
                selectedValue = Float.parseFloat(selection);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return selectedValue;
    }
}
