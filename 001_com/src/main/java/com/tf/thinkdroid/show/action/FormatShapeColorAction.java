package com.tf.thinkdroid.show.action;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowEditorActivity;

import java.util.List;

/**
 * Base class for the actions which set the color for selected range.
 */
public abstract class FormatShapeColorAction extends FormatShapeAction<Object, Object> {

    protected FormatShapeColorAction(ShowEditorActivity activity, int id) {
        super(activity, id);
    }

    //============= methods that sets color
    @Override
    protected final boolean commit(List<IShape> targets, Object data, Extras extras) {
        boolean result = false;
        if (targets != null) {
            if (!targets.isEmpty()) {
                if (data != null) {
                    MSOColor color;
                    float transparency;
                    // Compared by identity against the sentinel. Automatic color becomes a scheme
                    // color of type 8, with 1.0 as its transparency value.
                    if (TFAction.SELECTED_AUTOMATIC == data) {
                        int color2 = getSchemeIndexForAutomaticColor();
                        color = new MSOColor(0);
                        color.setType(8);
                        color.setValue(color2);
                        transparency = 1f;
                    } else {
                        // swap the red and blue bytes; the top byte is the alpha
                        int rgb = (Integer)data;
                        int rgb2;
                        int v;
                        rgb2 = 0;
                        v = (rgb >>> 16) & 0xff;
                        rgb2 |= v;
                        v = rgb & (0xff << 8);
                        rgb2 |= v;
                        v = (rgb & 0xff) << 16;
                        rgb2 |= v;
                        color = new MSOColor(rgb2);
                        // The top byte scaled to 0..1; 0xff gives 1.0.
                        transparency = (rgb >>> 24)/255f;
                    }
                    result = commit(targets, color, transparency, extras);
                }
            }
        }
        return result;
    }

    /**
     * The selection is passed to commit unchanged: the sentinel or an Integer ARGB value.
     */
    @Override
    final protected Object selectionToData(Object selection) {
        return selection;
    }
    
    /**
     * Change the color to selected-shape.
     * @param targets
     * @param color a color to apply
     * @param alpha a transparency value for the {@code color}
     * @param extras
     * @return <code>true</code> if applied.
     */
    protected abstract boolean commit(List<IShape> targets, MSOColor color, float alpha, Extras extras);
    
    /**
     * Returns the scheme index used for the automatic color.
     */
    protected abstract int getSchemeIndexForAutomaticColor();
}
