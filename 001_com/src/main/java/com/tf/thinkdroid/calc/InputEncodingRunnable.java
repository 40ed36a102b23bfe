/*
 * Opens the activity's text-encoding dialog when run, so the request can be passed along as a
 * Runnable.
 */
package com.tf.thinkdroid.calc;

final class InputEncodingRunnable implements Runnable {

	private final CalcViewerActivity calcViewerActivity;

	InputEncodingRunnable(CalcViewerActivity calcViewerActivity) {
		this.calcViewerActivity = calcViewerActivity;
	}

	public final void run() {
		calcViewerActivity.showDialog(CalcViewerActivity.DIALOG_TEXT_ENCODING);
	}

}
