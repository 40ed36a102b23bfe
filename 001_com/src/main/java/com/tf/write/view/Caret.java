package com.tf.write.view;

import com.tf.write.model.Range;
import com.tf.write.model.Selection;

import java.awt.Rectangle;
import java.util.Timer;
import java.util.TimerTask;

/**
 * this is caret.
 */
public final class Caret implements Selection.OnSelectionChangeListener {

	/**
	 * timer.
	 */
	private Timer mTimer;
	
	/**
	 * blink time.
	 */
	private int mBlinkTime = 500;
	
	/**
	 * true when paintable, false when not.
	 */
	public boolean mPaintable = true;
	
	/**
	 * blink task.
	 */
	private TimerTask mBlinkTask;
	
	/**
	 * true when blinkable, false when not.
	 */
	private boolean mBlinkable = true;
	
	/**
	 * the RootView.
	 */
	RootView mRootView;
	
	/**
	 * 5 dp width converted to pixels.
	 */
	float mIMeta;

	/**
	 * Constructor.
	 * @param Unused int
	 * @param rootView RootView
	 */
	public Caret(int Unused, RootView rootView) {
		// The margin is 5 units times the screen density, so a density of 2 gives 10. The root
		// view must be non-null here.
		this.mBlinkTime = 500;
		this.mRootView = rootView;
		this.mIMeta = 5 * mRootView.getRendererFactory().getDensity();
	}

	/**
	 * start.
	 */
	public final void start() {
		// Stopping first ensures only one blink timer runs at a time. The timer thread is a
		// daemon, so it does not keep the process alive.
		stop();
		if (mBlinkable) {
			mTimer = new Timer("Caret-Timer", true);
			mBlinkTask = new BlinkTask();
			// The first run happens at once, and later runs follow every mBlinkTime milliseconds.
			mTimer.schedule(mBlinkTask, 0, mBlinkTime);
		}
	}

	/**
	 * stop.
	 */
	public final void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mBlinkTask.cancel();
		}
	}

	/**
	 * set blinkable.
	 * @param blinkable boolean
	 */
	public final void setBlinkable(boolean blinkable) {
		this.mBlinkable = blinkable;
		// When blinking is turned off, the caret is also left unpainted.
		mPaintable = blinkable;
		if (blinkable) {
			start();
		} else {
			stop();
		}
	}

	/**
	 * call by selection change listener.
	 * @param sel Selection
	 */
	public final void onSelectionChange(Selection sel) {
		// Any selection change shows the caret and restarts the blink cycle from that moment.
		mPaintable = true;
		start();
	}
	
	/**
	 * this is BlinkTask inner class.
	 */
	private final class BlinkTask extends TimerTask {
		
		/**
		 * Previous composing range.
		 */
		private Range mPrevComposingRange = null;
		
		/**
		 * run.
		 */
		@Override
		public final void run() {
			// An exception escaping a TimerTask would end the Timer thread and all later blinks,
			// so errors are only printed.
			try {
				// blink only in the normal rendering mode (0)
				if (!mRootView.isReformatting() && 
						mRootView.getRendringMode() == 0) {
					Range composingRange = mRootView.getDocument().getSelection().getComposingRange();
					// This is a reference comparison. A new composing range object triggers a full
					// repaint, and the caret is not toggled on that tick.
					if (mPrevComposingRange != composingRange) {
						mRootView.repaint();
						mPrevComposingRange = composingRange;
					} else {
						Range range = mRootView.getDocument().getSelection().current();
						// Only a collapsed caret blinks; a selection is left as it is.
						if (range != null && !range.isSelection()) {
							Rectangle rect = mRootView.modelToView(range.mStory,
									range.mDot, range.mDotBias);
							if (rect != null) {
								mPaintable = !mPaintable;
								// The repaint area is widened by the zoomed margin on each side,
								// by height/5, and by 1 pixel, and clamped at 0. For example, with
								// margin 10 and zoom 1.5, im = 15. A caret at x=100, y=40, w=2,
								// h=20 then gives x=84, y=39, width 30+2+4+2=38, height 22.
								int im = Math.round(mIMeta
										* mRootView.getZoomFactor());
								mRootView
										.repaint(
												Math.max(0, rect.x - im - 1),
												Math.max(0, rect.y - 1),
												(2 * im) + (rect.width + (rect.height / 5)) + 2,
												rect.height + 2);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
