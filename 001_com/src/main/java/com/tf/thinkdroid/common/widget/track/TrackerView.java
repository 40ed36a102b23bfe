/*
 * An ImageView that shows a Tracker as its image and routes its touches to that same tracker.
 * setTracker installs it in both roles, and onLayout tells the tracker after each layout pass so
 * that it can refresh its box.
 */
package com.tf.thinkdroid.common.widget.track;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TrackerView extends ImageView {

	private Tracker<?> tracker;
	
	public TrackerView(Context context) {
		super(context);
	}
	
	public TrackerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TrackerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Tracker<?> getTracker() {
		return tracker;
	}

	public void setTracker(Tracker<?> tracker) {
		this.tracker = tracker;
		
		// A null tracker clears both the image and the touch listener.
		setImageDrawable(tracker);
		setOnTouchListener(tracker);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (tracker != null) {
			tracker.onLayout();
		}
	}
}
