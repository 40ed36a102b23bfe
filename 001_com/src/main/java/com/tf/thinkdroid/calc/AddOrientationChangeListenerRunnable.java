/*
 * Adds an orientation listener to the calc viewer activity when run, so the registration can be
 * posted and run later as a Runnable.
 */
package com.tf.thinkdroid.calc;

final class AddOrientationChangeListenerRunnable implements Runnable {
	private final CalcViewerActivity calcViewerActivity;
	private final OrientationChangeListener listener;

	AddOrientationChangeListenerRunnable(CalcViewerActivity calcViewerActivity, OrientationChangeListener listener) {
		this.calcViewerActivity = calcViewerActivity;
		this.listener = listener;
	}

	@Override
	public final void run() {
		calcViewerActivity.addOrientationListener(listener);
	}
}
