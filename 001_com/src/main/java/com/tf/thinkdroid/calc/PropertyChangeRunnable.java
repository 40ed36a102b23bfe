/*
 * Delivers a property change to the activity when run. The event's fields are copied into a
 * CVMutableEvent, which is recycled right after delivery.
 */
package com.tf.thinkdroid.calc;

import com.tf.thinkdroid.calc.util.CVMutableEvent;

import java.beans.PropertyChangeEvent;

final class PropertyChangeRunnable implements Runnable {

	private final CalcViewerActivity calcViewerActivity;

	private final CVMutableEvent e;

	PropertyChangeRunnable(CalcViewerActivity calcViewerActivity,
			PropertyChangeEvent event) {
		this.calcViewerActivity = calcViewerActivity;
		// Source, name and values are copied at construction, so run uses the values the event had
		// then.
		this.e = CVMutableEvent.obtain(event.getSource(),
				event.getPropertyName(), event.getOldValue(),
				event.getNewValue());
	}

	public final void run() {
		calcViewerActivity.propertyChange(e);
		e.recycle();
	}

}
