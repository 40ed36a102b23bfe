/*
 * Hosts a tracker that follows a drawing shape's bounds: setShapeBoundsAdapter installs a
 * ShapeBoundsTracker built from the adapter, or removes the tracker when the adapter is null.
 * getTargetShape and setTargetShape then reach the target through whatever tracker is installed,
 * returning null or doing nothing while none is.
 */
package com.tf.thinkdroid.drawing.edit;

import android.content.Context;
import android.util.AttributeSet;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.common.widget.track.Tracker;
import com.tf.thinkdroid.common.widget.track.TrackerView;

public class DrawingTrackerView extends TrackerView {

	public DrawingTrackerView(Context context) {
		super(context);
	}

	public DrawingTrackerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawingTrackerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setShapeBoundsAdapter(ShapeBoundsAdapter adapter, Tracker.OnTargetChangeListener<IShape> listener) {
		if (null != adapter) {
			final Context context = getContext();
			// The minimum tracked size is 5% of TFConfiguration.DPI, truncated; at 160 DPI that is
			// 8 px.
			final int MIN_SIZE = (int) (TFConfiguration.DPI * 0.05f);

			final ShapeBoundsTracker tracker = new ShapeBoundsTracker<IShape>(context, adapter, MIN_SIZE);
			// The listener is registered before setTracker so it is already attached once the
			// tracker is in use.
			tracker.setOnTargetChangeListener(listener);

			setTracker(tracker);
		} else {
			setTracker(null);
		}
	}

	public IShape getTargetShape() {
		final Tracker tracker = getTracker();
		return (null != tracker) ? (IShape) tracker.getTarget() : null;
	}

	public void setTargetShape(IShape shape) {
		final Tracker tracker = getTracker();
		if (null != tracker) {
			tracker.setTarget(shape);
		}
	}

}
