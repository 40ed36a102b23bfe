/*
 * Turns touch gestures and key releases into zoom and slide-navigation calls on the owning
 * ShowActivity. A double tap toggles between fit zoom and 100%. Flings and D-pad keys change
 * slides only when the view is not scrollable, so they do not compete with panning. A pinch zooms
 * around the gesture focus. onScaleBegin clears viewHandler.keepLocation and onScaleEnd sets it
 * again, so every onScale call runs with it false, and a pinch starts only when pinchEnabled is
 * set.
 */
package com.tf.thinkdroid.show;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.tf.thinkdroid.common.widget.TFScrollView;

/**
 * The actual scroll event handler of ShowViewer.
 *
 */
final class Handler extends AbstractHandler {

    Handler(ShowActivity act, boolean isEnablePinch) {
        super(act, isEnablePinch);
    }

    public final boolean onDoubleTap(MotionEvent e) {
        // zoom-to-fit <--> original zoom
        final ShowViewHandler vh = showActivity.viewHandler;
        // In fit zoom, going to 100% is skipped while a shape is active, so the tap changes
        // nothing then. Any other zoom always returns to fit.
        if (vh.isFitZoom()) {
            // zoom to 100% only when no shape is active
        	if (showActivity.getActiveShape() == null) {
                vh.zoomHandler.setZoom(1.f, true, false);
                // The toast reads the zoom back from the view handler, for example 1.0 becomes
                // 100.
                final int zoomPercent = Math.round(vh.getZoom() * 100);
                final String toastMessage = showActivity.getString(R.string.show_msg_zoom, zoomPercent);
                showActivity.showToastMessage(toastMessage);
        	}
        } else {
            // zoom to fit
            vh.zoomToFit();
        }
        return true;
    }

    public final boolean onDown(MotionEvent e) {
        // handled. no need to propagate.
        return true;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The return value is true exactly when the view is not scrollable, on every path below,
        // including the early return during slide-view scrolling.
        final boolean setViewOrigin = !showActivity.viewHandler.isScrollable();
        if (showActivity.isSlideViewScrolling()) {
            return setViewOrigin;
        }

        if (!setViewOrigin) {
            // the view is scrollable: no slide change
            return setViewOrigin;
        }

        // slide change
        if (velocityX < 0) {
            showActivity.core.gotoNextSlide();
        } else {
            showActivity.core.gotoPreviousSlide();
        }
        return setViewOrigin;
    }

	@Override
	public final boolean onKeyDown(KeyEvent event) {
		return false;
	}

	/**
	 * The parameter is a key code, not an event. Space and Enter always advance. Arrow keys change
	 * slides only when the view cannot scroll. Otherwise false is returned so the key is not
	 * consumed here.
	 */
	public final boolean onKeyUp(int event) {
        final ShowViewHandler vh = showActivity.viewHandler;
        switch (event) {
        case KeyEvent.KEYCODE_SPACE:
        case KeyEvent.KEYCODE_ENTER:
            showActivity.core.gotoNextSlide();
            return true;

        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_UP:
        	if (!vh.isScrollable()) {
        		showActivity.core.gotoPreviousSlide();
                return true;
        	}
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_DPAD_DOWN:
        	if (!vh.isScrollable()) {
        		showActivity.core.gotoNextSlide();
                return true;
        	}
            break;
        }
        return false;
    }

	public final boolean onKeyMultiple() {
		return false;
	}
	
    public final boolean onScale(ScaleGestureDetector detector) {
        // handled. no need to propagate.
        final TFScrollView sv = (TFScrollView) showActivity.findViewById(R.id.show_ui_screen_scroller);
        // get focus coordinates in screen scale
        final float scale = detector.getScaleFactor();
        final float scaleFocusX = detector.getFocusX();
        final float scaleFocusY = detector.getFocusY();

        // Keeps the content point under the fingers fixed. With scrollX 100, focusX 50 and scale
        // 1.2, content x 150 becomes 180 after zooming, and scrolling to 180 - 50 = 130 puts it
        // back under the focus. The same is done for y.
        final float scrolledArea = sv.getScrollX() + scaleFocusX;
        final float scrolledRatio = scrolledArea * scale;
        final float scrolledAreaAfter = scrolledRatio - scaleFocusX;
        final float scaleArea = sv.getScrollY() + scaleFocusY;
        final float scaleRatio = scaleArea * scale;
        final float scaleAreaAfter = scaleRatio - scaleFocusY;

        // zoom and re-arrange location
        final ShowViewHandler vh = showActivity.viewHandler;
        // The detector's factor is relative to the previous event, so it multiplies the current
        // zoom.
        vh.zoom(vh.getZoom() * scale);
        sv.scrollTo((int) scrolledAreaAfter, (int) scaleAreaAfter);

        return true;
    }

    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        if (this.pinchEnabled) {
            showActivity.viewHandler.keepLocation = false;
            return true;
        }
        return false;
    }

    public final void onScaleEnd(ScaleGestureDetector detector) {
        // handled. no need to propagate.
        showActivity.viewHandler.keepLocation = true;
    }

    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // handled. no need to propagate.
        this.showActivity.singleTapConfirmed();
        return true;
    }
}
