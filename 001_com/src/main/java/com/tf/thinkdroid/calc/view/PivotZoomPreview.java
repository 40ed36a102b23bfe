/*
 * Sets up a 2-by-2 array of bitmap snapshots, all starting null, a paint with bitmap filtering for
 * smoother scaled drawing, and a reusable rect.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

final class PivotZoomPreview {
	private Bitmap[][] snapshots;
	private Paint previewPaint;
	private Rect tempRect;
	
	PivotZoomPreview() {
		snapshots = new Bitmap[2][2];
		previewPaint = new Paint();
		previewPaint.setFilterBitmap(true);
		tempRect = new Rect();
	}
}
