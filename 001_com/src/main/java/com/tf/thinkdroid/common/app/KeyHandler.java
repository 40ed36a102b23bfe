package com.tf.thinkdroid.common.app;

import android.view.KeyEvent;

/**
 * Key events of a {@link TFActivity} pass through its key handler first
 * (see TFActivity.dispatchKeyEvent); an event the handler consumes goes no further.
 */
public class KeyHandler {

	private final TFActivity mActivity;

	public KeyHandler(TFActivity activity) {
		mActivity = activity;
	}

	public TFActivity getActivity() {
		return mActivity;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			return onKeyDown(event.getKeyCode(), event);
		case KeyEvent.ACTION_UP:
			return onKeyUp(event.getKeyCode(), event);
		default:
			return false;
		}
	}

	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	protected boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
