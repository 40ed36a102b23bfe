/*
 * Installs a calc-specific bounds tracker on the drawing tracker view: with an adapter it builds a
 * CalcShapeBoundsTracker with a minimum size and the caller's target listener; with null it clears
 * the tracker.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.common.widget.track.Tracker;
import com.tf.thinkdroid.drawing.edit.DrawingTrackerView;
import com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter;

/**
 * Tracker for spread sheet objects. 
 * 
 */
public class CalcTrackerView extends DrawingTrackerView {
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public CalcTrackerView(Context context) {
		super(context);
	}
	
	/**
	 * Set the ShapeBoundsAdapter. 
	 *
	 */
	@Override
	public void setShapeBoundsAdapter(ShapeBoundsAdapter shapeBoundsAdapter, 
			Tracker.OnTargetChangeListener<IShape> onTargetChangeListener) {
		if (shapeBoundsAdapter != null) {
			Context context = getContext();
			// A twentieth of DPI, truncated; DPI 320 gives 16. The context must be a
			// CalcEditorActivity.
			int minSize = (int) (TFConfiguration.DPI * 0.05F);
			ShapeBoundsTracker<IShape> tracker = new CalcShapeBoundsTracker((CalcEditorActivity) context, shapeBoundsAdapter, minSize);
			tracker.setOnTargetChangeListener(onTargetChangeListener);
			
			setTracker(tracker);
		} else {
			setTracker(null);
		}
	}
}
