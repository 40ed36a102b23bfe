/*
 * Steps the zoom down to the previous ZoomControls.ZOOM_VALUES entry through the zoom action.
 */
package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;

public final class ZoomOut extends WriteAction {

    public ZoomOut(WriteActivity activity, int res) {
        super(activity, R.id.write_action_zoom_out);
    }

    protected final void doIt(Extras extra) {
        WriteActivity activity = getActivity();
        final float currentZoom = activity.getRootView().getZoomFactor();
        // At or below MIN_ZOOM nothing happens.
        if (currentZoom > ZoomControls.MIN_ZOOM) {
            // Works in whole percents, scanning from the last index for the first table entry
            // smaller than the rounded current value. For example, 1.0 becomes 100, and if 75 is
            // the first smaller entry found the new factor is 0.75. If no entry is smaller,
            // MIN_ZOOM is used.
            int previousIndex = Math.round(currentZoom * 100.0f);
            int validPreviousIndex = Math.round(ZoomControls.MIN_ZOOM * 100.0f);
            for (int i = ZoomControls.ZOOM_VALUES.length - 1; i >= 0; i--) {
                if (previousIndex > ZoomControls.ZOOM_VALUES[i]) {
                    validPreviousIndex = ZoomControls.ZOOM_VALUES[i];
                    break;
                }
            }
            float zoomFactor = (float) validPreviousIndex / 100.0f;
            activity.getAction(R.id.write_action_zoom).action(
                    Zoom.createExtras(activity.getRootView().getZoomFactor(), zoomFactor));
            // restartTimeOut is called only when a zoom was dispatched.
            activity.restartTimeOut();
        }
    }
}
