package com.tf.thinkdroid.calc.view;

import android.widget.Scroller;

import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CVMutableEvent;

import java.awt.Point;

/**
 * Drives an android Scroller and turns its positions into "movedBy" delta events, ending with
 * "flingFinished".
 */
final class SmoothScroller implements Runnable {
	private Object source;

	private Scroller delegatee;
	private int lastX;
	private int lastY;

	private final SheetViewGuide sheetViewGuide;

	SmoothScroller(SheetViewGuide sheetViewGuide) {
		this.sheetViewGuide = sheetViewGuide;
		this.delegatee = new Scroller(this.sheetViewGuide.bookView.getContext());
	}

	private void notifyScrollFinished() {
		CVMutableEvent finishEvent = CVMutableEvent.obtain(this,
				"flingFinished", null, null);
		sheetViewGuide.bookView.fireEvent(finishEvent);
		finishEvent.recycle();
	}

	/**
	 * Initiates auto-scroll on specified direction and this is who's triggering
	 * scrolling.
	 * 
	 * @param source
	 *            object who triggered fling
	 * @param velocityX
	 *            x direction in pixels per second
	 * @param velocityY
	 *            y direction in pixels per second
	 */
	public final void fling(Object source, int velocityX, int velocityY) {
		this.source = source;

		// remember point for later.
		lastX = sheetViewGuide.scrollX[1];
		lastY = sheetViewGuide.scrollY[1];

		// Scrolling never goes below 0 and is effectively unbounded above.
		int maxX = Integer.MAX_VALUE;
		int maxY = Integer.MAX_VALUE;
		int minX = 0;
		int minY = 0;
		delegatee.fling(lastX, lastY, velocityX, velocityY, minX, maxX, minY,
				maxY);

		// if surface-view is contained in view hierarchy, must call
		// scrolling() in this method.
		final CalcViewerActivity activity = (CalcViewerActivity) sheetViewGuide.bookView
				.getContext();
		// When a surface view is present, the draw thread keeps advancing the scroller, so nothing
		// is posted to the UI queue.
		if (activity.containsSurfaceView()) {
			scrolling();
		} else {
			sheetViewGuide.bookView.post(this);
		}

	}

	/**
	 * Check {@code Scroller} scrolling finished.
	 * 
	 * @return <code>true</code> if scrolling has not reached its destination.
	 */
	public final boolean isRunning() {
		return !delegatee.isFinished();
	}

	@Override
	public final void run() {
		scrolling();

		if (!delegatee.isFinished()) {
			// if surface-view is contained in view hierarchy, must not post
			// this.
			final CalcViewerActivity activity = (CalcViewerActivity) sheetViewGuide.bookView
					.getContext();
			if (!activity.containsSurfaceView()) {
				sheetViewGuide.bookView.post(this);
			}
		}
	}

	/**
	 * Initiates scroll operation to specified offset of book. The scroll
	 * always runs for 300 milliseconds.
	 * 
	 * @param source
	 *            object who initiates scroll
	 * @param x
	 *            target x in pixels
	 * @param y
	 *            target y in pixels
	 * @param durationMilis
	 *            not used
	 */
	public final void scroll(Object source, int x, int y, int durationMilis) {
		this.source = source;

		lastX = sheetViewGuide.scrollX[1];
		lastY = sheetViewGuide.scrollY[1];

		// The duration is fixed at 300 ms; durationMilis is ignored.
		delegatee.startScroll(lastX, lastY, x - lastX, y - lastY, 300);

		// if surface-view is contained in view hierarchy, must call
		// scrolling() in this method.
		final CalcViewerActivity activity = (CalcViewerActivity) sheetViewGuide.bookView
				.getContext();
		if (activity.containsSurfaceView()) {
			scrolling();
		} else {
			sheetViewGuide.bookView.post(this);
		}
	}

	public final void scrolling() {

		Scroller scroller = delegatee;
		scroller.computeScrollOffset();

		CVMutableEvent event = null;

		int newX = scroller.getCurrX();
		int newY = scroller.getCurrY();
		// send the difference between the last and the new point

		int dx = newX - lastX;
		int dy = newY - lastY;

		event = CVMutableEvent.obtain(source, "movedBy", null,
				new Point(dx, dy));

		sheetViewGuide.bookView.fireEvent(event);

		event.recycle();

		// The position is stored so the next step sends only the new movement.
		lastX = newX;
		lastY = newY;

		if (delegatee.isFinished()) {
			notifyScrollFinished();
		}
	}

	public final void stop() {
		// "flingFinished" is fired even when no scroll was running.
		delegatee.forceFinished(true);
		notifyScrollFinished();
	}

}
