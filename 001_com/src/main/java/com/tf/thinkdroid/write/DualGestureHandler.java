/*
 * Turns two-finger pinch gestures into zoom actions on the writer's root view. At scale begin it
 * records the current zoom factor; each scale step and the final end step compute a new factor
 * from the change in finger span, normalized by screen size, and pass the start and new factors to
 * the zoom action, forcing a redraw only at the end.
 */
package com.tf.thinkdroid.write;

import android.view.Display;
import android.view.ScaleGestureDetector;

import com.tf.thinkdroid.common.view.TFScaleGestureDetector;
import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.thinkdroid.write.viewer.action.Zoom;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;

/**
 * Dual gesture strategy
 */
public final class DualGestureHandler extends TFScaleGestureDetector.TFSimpleOnScaleGestureListener {
    private WriteActivity mActivity;
    private float mScreenSize;
    private float mStartZoomFactor = 1f;
    
    public DualGestureHandler(WriteActivity activity) {
        mActivity = activity;
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Average of width and height, e.g. 480 by 800 gives 640, so a span growth of 64 pixels
        // adds 0.1 to the zoom factor.
        mScreenSize = (screenWidth + screenHeight) / 2f;
    }
    
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        super.onScale(detector);
        zoom(detector, false);
        return true;
    }
    
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        super.onScaleBegin(detector);
        mStartZoomFactor = mActivity.getRootView().getZoomFactor();
        return true;
    }
    
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        zoom(detector, true);
    }

    private void zoom(ScaleGestureDetector detector, boolean forceRedraw) {
        WriteActivity activity = mActivity;
        float zoomDelta = detector.getCurrentSpan() - detector.getPreviousSpan();
        zoomDelta /= mScreenSize;

        // compute zoom factor
        AndroidRootView rootView = activity.getRootView();
        int w = rootView.getScreenSize();
        int ow = rootView.getOriginalWidth();
        
        float ui_zoom = (float) w / ow;
        // The bounds are widened to include the fit ratio, so that zoom stays reachable even
        // outside the controls' range; e.g. w 360 and ow 720 give 0.5, so min is the smaller of
        // MIN_ZOOM and 0.5.
        float min = Math.min(ZoomControls.MIN_ZOOM, ui_zoom);
        float max = Math.max(ZoomControls.MAX_ZOOM, ui_zoom);
        
        // The delta is added, not multiplied, then clamped into the range above.
        float nextFactor = rootView.getZoomFactor() + zoomDelta;
        if (nextFactor > max) {
            nextFactor = max;
        } else if (nextFactor < min) {
            nextFactor = min;
        }
        
        // Passing the gesture's starting factor alongside the new one lets the zoom action relate
        // each step to where the pinch began.
        activity.getAction(R.id.write_action_zoom).action(Zoom.createExtras(mStartZoomFactor, nextFactor, forceRedraw));
    }

}
