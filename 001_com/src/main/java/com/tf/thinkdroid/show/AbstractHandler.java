/*
 * Base class for input handlers that receive gesture callbacks and scale (pinch) callbacks from
 * the Android detectors, plus key events from the activity. The key methods return false, so a
 * subclass handles only the keys it overrides.
 */
package com.tf.thinkdroid.show;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;

abstract class AbstractHandler extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {

    protected final ShowActivity showActivity;
    /**
     * Subclasses read this flag. FlowInputHandler returns it from onScaleBegin, so a false value
     * makes the scale detector drop the pinch.
     */
    protected final boolean pinchEnabled;

    /**
     * @param pinchEnabled this variable determines whether pinch gesture is enabled or not.
     */
    AbstractHandler(ShowActivity showActivity, boolean pinchEnabled) {
        this.showActivity = showActivity;
        this.pinchEnabled = pinchEnabled;
    }

    public boolean onKeyDown(KeyEvent event) {
        return false;
    }

    public boolean onKeyMultiple() {
        return false;
    }

    public boolean onKeyUp(int keyCode) {
        return false;
    }

}
