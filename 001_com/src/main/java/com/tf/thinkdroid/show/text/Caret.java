package com.tf.thinkdroid.show.text;

import java.util.Timer;
import java.util.TimerTask;

public final class Caret implements Selection.OnSelectionChangeListener {

	private Timer mTimer;

	private TimerTask mBlinkTask;

	private int mBlinkTime = 100;
	
	boolean mPaintable = false; //whether or not this caret is to be painted

	private boolean mBlinkable = true; //whether or not this caret is to be blinkable.
	
	/**
	 * Root view.
	 */
	RootView mRootView;
	
	/**
	 * The default constructor.
	 * @param bgColor	not used.
	 * @param rootView	the root view.
	 */
	public Caret(int bgColor, RootView rootView) {
		// Overrides the field's initial 100 ms: the caret blinks every 500 ms.
		mBlinkTime = 500;
		mRootView = rootView;
		mBlinkTask = new BlinkTask(this);
	}
	
	/**
	 * Follow the changes
	 */
	public final void onSelectionChange(Selection selection) {
		// A selection change makes the caret visible at once and restarts the blink cycle.
		mPaintable = true;
		start();
	}
	
	public final void setBlinkable(boolean b) {
		mBlinkable = b;
		if (b) {
			start();
		} else {
			// When blinking is off the caret stays visible.
			mPaintable = true;
			stop();
		}
	}
	
	/**
	 * Start
	 */
	public final void start() {
		// Any earlier timer is cancelled first, so only one blink task runs at a time.
		stop();
		
		if (mBlinkable) {
			// A daemon timer, so it does not keep the process alive. A cancelled Timer cannot be
			// reused, so a new one is made each time.
			mTimer = new Timer(true);
			mBlinkTask = new BlinkTask(this);
			mTimer.schedule(mBlinkTask, 0, mBlinkTime);
		}
	}
	
	/**
	 * Stop
	 */
	public final void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mBlinkTask.cancel();
		}
	}
}
