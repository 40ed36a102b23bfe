/*
 * Applies a chosen fill color and opacity to the selected shapes as one undoable edit. commit
 * builds a single FillFormat, a solid fill in the given color when opacity is above zero and no
 * fill otherwise. It sets that format on each shape that can take a fill. When the activity
 * supplies undo support, the changes sit between beginEdit and endEdit/postEdit on its drawing
 * undo manager. The converted color of the last shape changed goes back to the caller through
 * newData.
 */
package com.tf.thinkdroid.show.action;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.drawing.util.TypeConverter;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.util.List;

public final class FormatShapeFillColorAction extends FormatShapeColorAction {

    public FormatShapeFillColorAction(ShowEditorActivity activity, int actionId) {
        super(activity, R.id.show_action_format_shape_fill_color);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean commit(List<IShape> shapes, MSOColor color, float opacity,
            Extras newData) {
        FillFormat format = new FillFormat(false);
        // Zero or negative opacity means "no fill", so 0 clears the fill instead of storing a
        // fully transparent color.
        if (opacity > 0) {
            format.setFilled(true);
            format.setType(0);
            format.setColor(color);
            format.setOpacity(opacity);
        } else {
            format.setFilled(false);
        }

        // Stays null unless the activity is a ShowEditorActivity that returns undo support; the
        // edit then runs without undo grouping.
        ShowUndoSupport undoSupport = null;
        if (getActivity() instanceof ShowEditorActivity) {
            undoSupport = ((ShowEditorActivity)getActivity()).getUndoSupport();
        }
        if (undoSupport != null) {
            undoSupport.drawingUndoManager.beginEdit();
        }

        boolean modified = false;
        int newValue = 0;

        for (IShape shape : shapes) {
            if (ShapeTypeUtils.canHaveFill(shape)) {
                // Shapes that already define their own fill format receive the shared format
                // object, while the others each receive a separate copy from copyFormat.
                if (shape.isDefined(IShape.FILL_FORMAT)) {
                    shape.setFillFormat(format);
                } else {
                    shape.setFillFormat((FillFormat)format.copyFormat());
                }
                // Overwritten on every eligible shape, so the value reported is the last shape's
                // converted color, or 0 when the fill was cleared.
                newValue = format.isFilled() ? TypeConverter.convert(format.getColor(), format.getOpacity(), shape) : 0;
                modified = true;
            }
        }

        // newData gets a value only if at least one shape could take a fill.
        if (modified) {
            setExtraNewValue(newData, newValue);
        }

        // Closes the edit opened before the loop, so every shape change undoes as one step.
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
        return 4;
    }
}
