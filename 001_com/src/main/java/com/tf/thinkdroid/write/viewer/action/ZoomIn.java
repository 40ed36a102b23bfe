/*
 * Steps the zoom up to the next ZoomControls.ZOOM_VALUES entry through the zoom action.
 */
package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;

public final class ZoomIn extends WriteAction {

    public ZoomIn(WriteActivity activity, int res) {
        super(activity, R.id.write_action_zoom_in);
    }

    protected final void doIt(Extras extra) {
        final WriteActivity activity = getActivity();
        final float currentZoom = activity.getRootView().getZoomFactor();
        // At or above MAX_ZOOM nothing happens.
        if (currentZoom < ZoomControls.MAX_ZOOM) {
            // Works in whole percents, scanning from index 0 for the first table entry greater
            // than the rounded current value. For example, 1.0 becomes 100, and if 125 is the
            // first larger entry the new factor is 1.25. If no entry is larger, MAX_ZOOM is used.
            int nextIndex = Math.round(currentZoom * 100.0f);
            int validNextIndex = Math.round(ZoomControls.MAX_ZOOM * 100.0f);
            for (int i = 0; i < ZoomControls.ZOOM_VALUES.length; i++) {
                if (nextIndex < ZoomControls.ZOOM_VALUES[i]) {
                    validNextIndex = ZoomControls.ZOOM_VALUES[i];
                    break;
                }
            }

            float zoomFactor = (float) validNextIndex / 100.0f;
            activity.getAction(R.id.write_action_zoom).action(
                    Zoom.createExtras(activity.getRootView().getZoomFactor(), zoomFactor));
            // restartTimeOut is called only when a zoom was dispatched.
            activity.restartTimeOut();
        }
    }
}
