/*
 * Wrapper that asks the activity to build its first view from the loaded model.
 */
package com.tf.thinkdroid.calc;

final class ShowFirstViewRunnable implements Runnable {

	private final CalcViewerActivity calcViewerActivity;

	ShowFirstViewRunnable(CalcViewerActivity calcViewerActivity) {
		this.calcViewerActivity = calcViewerActivity;
	}

	public final void run() {
		calcViewerActivity.initFirstViewWithModel();
	}

}
