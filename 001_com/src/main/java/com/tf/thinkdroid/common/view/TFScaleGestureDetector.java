/*
 * Combines pinch scaling and ordinary gesture detection behind one listener, so a view feeds its
 * touch events into a single object. The constructor hands the listener to a GestureDetector
 * directly and to a ScaleGestureDetector through an inner adapter that forwards the three scale
 * callbacks. TFSimpleOnScaleGestureListener supplies default implementations that callers can
 * extend.
 */
package com.tf.thinkdroid.common.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public final class TFScaleGestureDetector {

	/*---------------------------------------------------------------------------------------
	 * Member variables
	 *-------------------------------------------------------------------------------------*/
	private final ScaleGestureDetector scaleGestureDetector;
	private final GestureDetector gestureDetector;
	
	final OnTFScaleGestureListener listener;

	/*---------------------------------------------------------------------------------------
	 * Constructor
	 *-------------------------------------------------------------------------------------*/
	public TFScaleGestureDetector(Context context, OnTFScaleGestureListener listener) {
	    // The listener is required because both detectors and the adapter call it.
	    if(listener == null) {
	        throw new NullPointerException();
	    }

		this.listener	= listener;
		this.gestureDetector = new GestureDetector(context, listener);
		this.scaleGestureDetector = new ScaleGestureDetector(context, new OnDualGestureListenerImpl());
	}

	/*---------------------------------------------------------------------------------------
	 * Private class
	 *-------------------------------------------------------------------------------------*/
	final class OnDualGestureListenerImpl implements ScaleGestureDetector.OnScaleGestureListener {
		@Override
		public final boolean onScale(ScaleGestureDetector detector) {
			return TFScaleGestureDetector.this.listener.onScale(detector);
		}

		@Override
		public final boolean onScaleBegin(ScaleGestureDetector detector) {
			return TFScaleGestureDetector.this.listener.onScaleBegin(detector);
		}

		@Override
		public final void onScaleEnd(ScaleGestureDetector detector) {
			TFScaleGestureDetector.this.listener.onScaleEnd(detector);
		}
	}
	
	/**
     * This listener is for TFScaleGestureDetector manipulating the Gesture.
     */
    public static interface OnTFScaleGestureListener extends GestureDetector.OnGestureListener {
        boolean onScale(ScaleGestureDetector detector);
        boolean onScaleBegin(ScaleGestureDetector detector);
        void onScaleEnd(ScaleGestureDetector detector);
    }
    
    public static class TFSimpleOnScaleGestureListener extends GestureDetector.SimpleOnGestureListener implements OnTFScaleGestureListener {

		@Override
        public boolean onScale(ScaleGestureDetector detector) {
	        return false;
        }

		@Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
	        // Returning true lets the scale gesture proceed. Because onScale returns false, the
	        // default does not report any scale change as handled.
	        return true;
        }

		@Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

	/*---------------------------------------------------------------------------------------
	 * Public methods
	 *-------------------------------------------------------------------------------------*/
	public final boolean onTouchEvent(MotionEvent event) {
		// The scale detector always sees the event first. With the short-circuit and, the gesture
		// detector receives the event only when the scale detector returns true, and the result is
		// true only if both detectors return true.
		return this.scaleGestureDetector.onTouchEvent(event) && this.gestureDetector.onTouchEvent(event);
	}
	
}
