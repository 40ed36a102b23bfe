package com.tf.thinkdroid.common.widget.track;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A tracker driven by gestures: the touches on the view it is set on go through a gesture
 * detector to {@link #onDown}, {@link #onScroll} and {@link #onUp} (the end of every touch).
 * Each returns whether it consumed the gesture; by default none does.
 */
public abstract class GesturedTracker<T> extends Tracker<T> {

	private final GestureDetector mGestureDetector;

	public GesturedTracker(Context context) {
		// Forwards down, scroll and the two single-tap callbacks to the overridable methods;
		// flings, long presses and double taps keep the listener's default.
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return GesturedTracker.this.onDown(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return GesturedTracker.this.onScroll(e1, e2, distanceX, distanceY);
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return GesturedTracker.this.onSingleTapUp(e);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return GesturedTracker.this.onSingleTapConfirmed(e);
			}
		});
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event goes to the detector first, so scroll distances and the wait behind
		// onSingleTapConfirmed see the whole touch.
		boolean handled = mGestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && handled) {
			// The touch is the tracker's: the scroll views around it leave its moves to it.
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Runs on up and on cancel alike, whatever the detector returned, so a subclass can always
		// end its tracking; its result is ORed in.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			handled |= onUp(event);
		}
		return handled;
	}

	public boolean onUp(MotionEvent e) {
		return false;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}
