package com.tf.thinkdroid.common.widget.actionbar;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener of the action bar home button: the button shows pressed while touched, and
 * a touch released on it leaves the screen as the back key does.
 */
public final class HomeButtonTouchListener implements View.OnTouchListener {

	private final Activity mActivity;

	public HomeButtonTouchListener(Activity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.setPressed(true);
			// Consuming the down event is what makes the up or cancel event reach this listener.
			return true;
		case MotionEvent.ACTION_UP:
			view.setPressed(false);
			// Only a release inside the view's own bounds counts; releasing after dragging off the
			// button does nothing.
			if (event.getX() >= 0 && event.getX() < view.getWidth()
					&& event.getY() >= 0 && event.getY() < view.getHeight()) {
				mActivity.onBackPressed();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			view.setPressed(false);
			return true;
		default:
			// Other actions, such as moves, are not consumed.
			return false;
		}
	}
}
