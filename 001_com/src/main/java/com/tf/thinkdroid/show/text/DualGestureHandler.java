/*
 * Turns each pinch step into a fixed zoom change on the dialog's root view, kept between 0.25 and
 * 1.
 */
package com.tf.thinkdroid.show.text;

import android.view.ScaleGestureDetector;

import com.tf.thinkdroid.common.view.TFScaleGestureDetector;

/**
 * Zoom listener
 */
public final class DualGestureHandler extends TFScaleGestureDetector.TFSimpleOnScaleGestureListener {
	private EditTextDialog mDialog;
	
	/**
	 * The default constructor
	 */
	public DualGestureHandler(EditTextDialog dialog) {
		mDialog = dialog;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		super.onScale(detector);
		
		EditTextDialog dialog = mDialog;
	    // Step direction alone matters: fingers moving together zoom out by 0.05, apart zoom in by
	    // 0.05.
	    float scale = detector.getPreviousSpan() > detector.getCurrentSpan() ? -0.05f : 0.05f;
	    float zoomFactor = dialog.getRootView().getZoomFactor();
	    float factor = scale + zoomFactor;
		
		// Zoom 0.98 plus 0.05 gives 1.03, clamped to 1.
		if (factor > 1f) {
			factor = 1f;
		} else if (factor < 0.25f) {
			factor = 0.25f;
		}
		
		// At a bound the clamped factor equals the current zoom, so no redundant update is made.
		if (zoomFactor != factor) {
			dialog.setZoomFactor(factor);
		}

		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		super.onScaleBegin(detector);
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
		super.onScaleEnd(detector);
	}
}
