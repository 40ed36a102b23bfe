/*
 * Lets the user set a stroke width for the selected shapes through a SizePicker whose steps are
 * quarter points. dataToSelection turns the common width from getData into a step count.
 * getSelection reads the picker's step, selectionToData turns it back into points, and commit
 * applies it to every stroke-capable shape.
 */
package com.tf.thinkdroid.show.action;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;

import java.util.List;

public final class FormatShapeLineWidthAction extends FormatShapeAction {

    public FormatShapeLineWidthAction(ShowEditorActivity activity, int actionId) {
        super(activity, R.id.show_action_format_shape_line_width);
    }
    
    @Override
    protected final View buildDialogView(Context context, Object aSrc, AlertDialog dialog) {
        
        Integer src = (Integer) aSrc;
        
        SizePicker sizePicker = new SizePicker(context);
        // The id Integer.MAX_VALUE is how getSelection finds the picker; 128 steps of 0.25 allow
        // widths up to 32 points.
        sizePicker.setId(Integer.MAX_VALUE);
        sizePicker.setOrientation(LinearLayout.VERTICAL);
        sizePicker.setMax(128);
        sizePicker.setSize(src);

        return sizePicker;
    }

    @Override
    protected final boolean commit(List aShapes, Object aSrc, Extras aExtras) {
        List<IShape> shapes = aShapes;
        Float src = (Float) aSrc;

        boolean result = false;
        if (shapes != null && !shapes.isEmpty() && src != null) {
            LineFormat format = new LineFormat();
            format.setStroked(true);
            // Negative widths are clamped to 0, so -0.5 is stored as 0; shapes with their own line
            // format get this shared object and the others a copy.
            format.setWidth((double) ((src < 0) ? 0 : src));

            result = false;
            for (IShape shape : shapes) {
                if (ShapeTypeUtils.canHaveStroke(shape)) {
                    if (shape.isDefined(IShape.LINE_FORMAT)) {
                        shape.setLineFormat(format);
                    } else {
                        shape.setLineFormat((LineFormat)format.copyFormat());
                    }
                    result = true;
                }
            }

            if (result) {
                setExtraActionType(aExtras, ShowAction.ShowActionType.SHAPE_STYLE.toString());
            }
        }

        return result;
    }

    @Override
    protected final Object selectionToData(Object aSelection) {
        Integer selection = (Integer) aSelection;
        // One step is 0.25 point, so selection 6 becomes 1.5f.
        return ((selection != null) ? (selection * 0.25f) : null); 
                
    }

    @Override
    protected final Object dataToSelection(Object aData) {
        Float data = (Float) aData;
        Object selection;
        if (aData == null) {
            // With no common width (mixed or no stroke-capable shapes) the picker starts at 3
            // steps, i.e. 0.75 point; otherwise the width times 4 is rounded, so 1.3 gives 5.
            selection = Integer.valueOf(Math.round(0.75f * 4f));
        } else {
            selection = Integer.valueOf(Math.round(data * 4f));
        }
        return selection;
    }

    @Override
    protected final Object getData(List aShapes) {
        List<IShape> shapes = aShapes;

        Float result = null;
        if (shapes != null && !shapes.isEmpty()) {
            for (IShape shape : shapes) {
                if (ShapeTypeUtils.canHaveStroke(shape)) {
                    LineFormat lineFormat = shape.getLineFormat();

                    float a = 0f;
                    // Unstroked lines count as width 0; differing widths among stroke-capable
                    // shapes give null.
                    if (lineFormat.isStroked()) {
                        a = (float) lineFormat.getWidth();
                    }

                    if (result == null) {
                        result = a;
                    } else if (!result.equals(a)) {
                        return null;
                    }
                }
            }
        }

        return result;
    }

    @Override
    protected final int getDialogTitleId() {
        return R.string.line_width;
    }

    @Override
    protected final Object getSelection(AlertDialog aAlertDialog) {
        SizePicker sizePicker = (SizePicker) aAlertDialog.findViewById(Integer.MAX_VALUE);
        // A missing picker yields null, which selectionToData passes on as null.
        return (sizePicker != null) ? Integer.valueOf(sizePicker.getSize()) : null;
    }

    @Override
    protected final void setPopupCloseExtra(Extras aExtras) {
        // Keeps the popup open after a change so the picker stays available.
        aExtras.put("thinkdroid.action.closepopup", false);
    }
                
}
