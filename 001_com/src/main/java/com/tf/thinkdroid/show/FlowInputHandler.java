/*
 * Handles gestures, pinches and keys in flow mode by forwarding each input to the ZoomScrollView,
 * which it looks up by id again on every event; if the view is missing, the view is left alone. A
 * double tap toggles between fit and original zoom at the tap point. Flings and scrolls move the
 * content. Pinch zoom depends on onScaleBegin returning pinchEnabled. Zoom keys change the zoom,
 * and other keys fall back to the view's own key handling. Every gesture callback returns true, so
 * each gesture counts as consumed whether or not the view was found.
 */
package com.tf.thinkdroid.show;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.tf.thinkdroid.show.common.widget.ZoomScrollView;

final class FlowInputHandler extends AbstractHandler {
	
	protected FlowInputHandler() {
		// pinchEnabled is false here, so onScaleBegin returns false and the scale detector does
		// not go on to call onScale.
		super(null, false);
	}

	@Override
    public final boolean onDoubleTap(MotionEvent e) {
    	ZoomScrollView scrollView = (ZoomScrollView)showActivity.findViewById(R.id.show_ui_flow_scroller);
    	if (scrollView != null) {
    		float focusX = e.getX();
    		float focusY = e.getY();
    		// In fit mode a double tap zooms to original size; otherwise it zooms back to fit.
    		// Both zooms are centred on the tap point.
    		if (scrollView.isFitMode()) {
    			scrollView.zoomToOriginal(focusX, focusY);
    		} else {
    			scrollView.zoomToFit(focusX, focusY);
    		}
    	}
    	return true;
    }
    
    @Override
    public final boolean onDown(MotionEvent e) {
    	return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	ZoomScrollView scrollView = (ZoomScrollView)showActivity.findViewById(R.id.show_ui_flow_scroller);
    	if (scrollView != null) {
    		// Fling velocities are rounded and negated before being passed on; for example, a
    		// velocityX of 1200.4 becomes -1200.
    		scrollView.fling(-Math.round(velocityX), -Math.round(velocityY));
    	}
    	return true;
    }

    @Override
    public final boolean onKeyDown(KeyEvent event) {
    	boolean result = false;
    	ZoomScrollView scrollView = (ZoomScrollView)showActivity.findViewById(R.id.show_ui_flow_scroller);
    	if (scrollView != null) {
    		if (event.getAction() == KeyEvent.ACTION_DOWN) {
    			switch (event.getKeyCode()) {
    			case KeyEvent.KEYCODE_I:
    			case KeyEvent.KEYCODE_PLUS:
    				scrollView.zoomIn();
    				result = true;
    				break;
    			case KeyEvent.KEYCODE_O:
    			case KeyEvent.KEYCODE_MINUS:
    				scrollView.zoomOut();
    				result = true;
    				break;
    			}
    		}
    		if (!result) {
    			result = scrollView.executeKeyEvent(event);
    		}
    	}
    	return result;
    }

	@Override
    public final boolean onKeyMultiple() {
	    return false;
    }
	
	@Override
    public final boolean onKeyUp(int keyCode) {
	    return false;
    }

	@Override
    public final boolean onScale(ScaleGestureDetector detector) {
		ZoomScrollView scrollView = (ZoomScrollView)showActivity.findViewById(R.id.show_ui_flow_scroller);
    	if (scrollView != null) {
    		// Each scale step multiplies the zoom by the detector's incremental factor around the
    		// current focus point.
    		scrollView.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
    	}
		return true;
    }

	@Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
		return pinchEnabled;
    }

	@Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
    }

	@Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		ZoomScrollView scrollView = (ZoomScrollView)showActivity.findViewById(R.id.show_ui_flow_scroller);
    	if (scrollView != null) {
    		// onScroll distances are already the previous position minus the current one, so they
    		// are passed on without negation, unlike the fling velocities.
    		scrollView.scrollBy(Math.round(distanceX), Math.round(distanceY));
    	}
	    return true;
    }

	@Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
	    // A single tap is consumed without any action.
	    return true;    
    }

}
