/*
 * Zooms so the document's original width fills the display width minus the vertical scrollbar
 * width. For example, a display of 800 px, a scrollbar of 10 px and an original width of 600 give
 * 790 / 600 ≈ 1.32, which goes to the zoom action with the current factor as the old one.
 */
package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

public final class ZoomFitToDisplay extends WriteAction {

    public ZoomFitToDisplay(WriteActivity activity, int updater) {
        super(activity, R.id.write_action_zoom_fit_to_display);
    }

    protected final void doIt(Extras extra) {
        WriteActivity activity = getActivity();

        float originalWidth = activity.getRootView().getOriginalWidth();
        float windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth()
                            - activity.getContainerView().getVerticalScrollbarWidth();

        float newZoomFactor = windowWidth / originalWidth;
        activity.getAction(R.id.write_action_zoom).action(Zoom.createExtras(activity.getRootView().getZoomFactor(), newZoomFactor));
    }
}
