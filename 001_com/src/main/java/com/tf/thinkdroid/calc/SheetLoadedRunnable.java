/*
 * Shows a loaded sheet when run. It refreshes the sheet's view, makes it active without firing a
 * change event, then lays out at once.
 */
package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVSheet;

final class SheetLoadedRunnable implements Runnable {

	private final CalcViewerActivity calcViewerActivity;

	private final CVSheet sheet;

	SheetLoadedRunnable(CalcViewerActivity calcViewerActivity, CVSheet sheet) {
		this.calcViewerActivity = calcViewerActivity;
		this.sheet = sheet;
	}

	public final void run() {
		calcViewerActivity.calcView.refreshSheetView(sheet);
		calcViewerActivity.calcView.onChangeActiveSheetWithNoEvent(sheet);
		calcViewerActivity.calcView.doLayoutImmediately();
	}

}
