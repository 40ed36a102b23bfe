/*
 * Connects the one-finger zoom controls to the text editor. It reports the root view's zoom factor
 * as the current ratio, limits zooming to between 0.25 and 1.0, and uses the parent scroll view as
 * the host view. The zoom callback is empty, so requested ratios are not applied here.
 */
package com.tf.thinkdroid.show.text;

import android.view.View;

import com.tf.thinkdroid.common.widget.zoom.ZoomListener;
import com.tf.thinkdroid.common.widget.zoom.ZoomSource;

/**
 * Zoom source and listener for one finger zoom
 *
 */
final class OneFingerZoomSourceAndListener implements ZoomListener, ZoomSource {
	private final GestureHandler gestureHandler;

	OneFingerZoomSourceAndListener(final GestureHandler gestureHandler) {
		this.gestureHandler = gestureHandler;
	}

	@Override
	public final float getCurrentZoomRatio() {
		// Read live from the root view on each call, so the controls start from whatever zoom is
		// in effect.
		return gestureHandler.mRootView.getZoomFactor();
	}

	@Override
	public final float getMaximumZoomRatio() {
		return 1.0f;
	}

	@Override
	public final float getMinimumZoomRatio() {
		return 0.25f;
	}

	@Override
	public final View getParent() {
		return gestureHandler.mRootView.getContainer().getParentScrollView();
	}

	@Override
	public final void zoom(float zoomRatio, boolean fromZoomOut){}
}
