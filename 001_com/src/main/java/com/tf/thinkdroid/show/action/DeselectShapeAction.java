/*
 * Clears the shape selection by setting the active shape ID to -1 when a shape is selected; with
 * nothing selected it does nothing.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;

/**
 * The action to deselect a shape.
 */
public final class DeselectShapeAction extends ShowAction {

    /**
     * Constructs a DeselectShapeAction instance.
     * 
     * @param activity
     *            the main activity.
     */
    public DeselectShapeAction(ShowEditorActivity activity, int type) {
        super(activity, R.id.show_action_deselect_shape);
    }

    @Override
    protected boolean perform(Extras extras) {
        ShowActivity activity = getActivity();
        if (activity.getActiveShape() != null) {
            activity.getCore().setActiveShapeId(-1L, true);
        }
        // Always returns false, whether or not a shape was deselected.
        return false;
    }

}
