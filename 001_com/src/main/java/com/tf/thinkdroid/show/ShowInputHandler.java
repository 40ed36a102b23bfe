/*
 * Routes touch and key input for the slide screen. onTouch gives each event to the one-finger zoom
 * controls first, and passes it to the scale gesture detector only while those controls are
 * hidden. The detector calls back into this class, and most callbacks forward to the Handler in
 * view. Key events are dispatched by action. A single tap becomes slide-local coordinates for the
 * active slide's tracker. The zoom controls read the activity's view handler for current and limit
 * ratios and send new ratios back to it.
 */
package com.tf.thinkdroid.show;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.tf.thinkdroid.common.view.TFScaleGestureDetector;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.common.widget.track.Tracker;
import com.tf.thinkdroid.common.widget.zoom.OneFingerZoomControls;
import com.tf.thinkdroid.common.widget.zoom.ZoomListener;
import com.tf.thinkdroid.common.widget.zoom.ZoomSource;
import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.SlideView;

public final class ShowInputHandler extends TFScaleGestureDetector.TFSimpleOnScaleGestureListener implements View.OnKeyListener, View.OnTouchListener {

	protected final ShowActivity activity;
	protected final Handler view;
	protected final FlowInputHandler flow;
	protected final TFScaleGestureDetector gd;
	protected final OneFingerZoomControls zoomer;

	/**
	 * The detector uses this instance as its listener, so gesture callbacks arrive here; flow is
	 * left null.
	 */
	ShowInputHandler(final ShowActivity activity, final boolean pickFlowViewInitializeOnly, final boolean initializeAlsoFacadeViews) {
		this.activity = activity;
		this.gd = new TFScaleGestureDetector(this.activity, this);

		// views
		this.view = new Handler(this.activity, true);
		this.flow = null;
		this.zoomer = new OneFingerZoomControls(this.activity);
		// Each ratio is read from the activity's view handler on every call, so the controls
		// follow zoom changes made elsewhere.
		this.zoomer.setZoomSource(new ZoomSource() {

			public final View getParent() {
				return ShowInputHandler.this.activity.getContainerView();
			}

			public final float getCurrentZoomRatio() {
				return ShowInputHandler.this.activity.viewHandler.getZoom();
			}

			public final float getMinimumZoomRatio() {
				return ShowInputHandler.this.activity.viewHandler.zoomHandler.getMinimumZoom();
			}

			public final float getMaximumZoomRatio() {
				return ShowInputHandler.this.activity.viewHandler.zoomHandler.getMaximumZoom();
			}
		});
		this.zoomer.addZoomListener(new ZoomListener() {

			// The smooth flag is not passed on; each ratio goes straight to viewHandler.zoom.
			public final void zoom(float zoomRatio, boolean smooth) {
				ShowInputHandler.this.activity.viewHandler.zoom(zoomRatio);
			}
		});
	}

	public final boolean onDown(final MotionEvent event) {
		return this.view.onDown(event);
	}

	public final boolean onFling(final MotionEvent event1, final MotionEvent event2, final float velocityX, final float velocityY) {
		return this.view.onFling(event1, event2, velocityX, velocityY);
	}

	public final void onLongPress(final MotionEvent event) {
		this.view.onLongPress(event);
	}

	public final boolean onScroll(final MotionEvent event1, final MotionEvent event2, final float distanceX, final float distanceY) {
		return this.view.onScroll(event1, event2, distanceX, distanceY);
	}

	/**
	 * Adds the scroll offsets to get content coordinates, then subtracts the screen's left and
	 * top: a tap at x 100 with scrollX 40 and screen left 20 gives cx 120. Only a
	 * ShapeBoundsTracker gets the target.
	 */
	public final boolean onSingleTapUp(final MotionEvent event) {
		ShowScrollView scrollView = (ShowScrollView) activity.findViewById(R.id.show_ui_screen_scroller);
		if(scrollView != null){
			float x = event.getX()+scrollView.getScrollX();
			float y = event.getY()+scrollView.getScrollY();
			
			FrameLayout screen = (FrameLayout) activity.findViewById(R.id.show_ui_screen);
			if(screen != null){
				float cx = (x - screen.getLeft());
				float cy = (y - screen.getTop());
				
				SlideView slideView = activity.getActiveSlideView();
				if(slideView != null){
					Tracker tracker = slideView.getTracker();
					if(tracker instanceof ShapeBoundsTracker){
						((ShapeBoundsTracker)tracker).setTarget(cx, cy);
					}
				}
			}
		}
		// False means the tap is never reported as consumed.
		return false;
	}

	public final boolean onDoubleTap(final MotionEvent event) {
		return this.view.onDoubleTap(event);
	}

	public final boolean onDoubleTapEvent(final MotionEvent event) {
		// Double taps are handled only through onDoubleTap.
		return false;
	}

	public final boolean onSingleTapConfirmed(final MotionEvent event) {
		return this.view.onSingleTapConfirmed(event);
	}

	/** On Scale */
	@Override
	public final boolean onScale(final ScaleGestureDetector detector) {
		return view.onScale(detector);
	}

	@Override
	public final boolean onScaleBegin(final ScaleGestureDetector detector) {
		return view.onScaleBegin(detector);
	}

	@Override
	public final void onScaleEnd(final ScaleGestureDetector detector) {
		view.onScaleEnd(detector);
	}

	/**
	 * ACTION_MULTIPLE and ACTION_DOWN return the handler's result; ACTION_UP is forwarded but
	 * returns false, as do other actions.
	 */
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		boolean processed = false;

		switch (event.getAction()) {
		case KeyEvent.ACTION_MULTIPLE:
			processed = this.view.onKeyMultiple();
			break;

		case KeyEvent.ACTION_DOWN:
			processed = this.view.onKeyDown(event);
			break;

		case KeyEvent.ACTION_UP:
			this.view.onKeyUp(keyCode);
			break;
		}

		return processed;
	}

	public final boolean onTouch(final View v, final MotionEvent event) {
		// halt to feed scroll input
		boolean processed = false;
		final OneFingerZoomControls zoomer = this.zoomer;
		if (zoomer != null) {
			final View.OnTouchListener listener = zoomer.getOnTouchListener();
			if (listener != null) {
				// The controls see every event, whatever their visibility, and their return value
				// is ignored.
				listener.onTouch(v, event);
			}
			// While the controls are shown, the event counts as consumed and is not passed to the
			// detector.
			processed = zoomer.isShown();
		}

		if (!processed) {
			// The detector runs only when the controls are hidden.
			processed = this.gd.onTouchEvent(event);
		}

		return processed;
	}
}
