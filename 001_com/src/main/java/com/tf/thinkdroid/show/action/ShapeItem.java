/*
 * An image cell that flashes a highlight colour on touch-down and clears it 300 ms later. A Timer
 * thread posts the reset through the activity's handler.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tf.thinkdroid.common.util.StyleUtils;
import com.tf.thinkdroid.show.ShowActivity;

import java.util.Timer;
import java.util.TimerTask;

final class ShapeItem extends ImageView {

	private int selectedColor;
	 
	public ShapeItem(Context context) {
		super(context);
		this.selectedColor = StyleUtils.getDefaultTextHighlightColor(getContext());
	}

	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setBackgroundColor(selectedColor);

			// clear the highlight again after a short delay
			Timer timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public final void run() {
					((ShowActivity)ShapeItem.this.getContext()).getHandler().post(new Runnable() {
						@Override
						public final void run() {
							setBackgroundColor(Color.TRANSPARENT);
						}
					});
				}
			};
			// Each touch-down creates a new Timer, and the background goes back to transparent
			// after 300 ms.
			timer.schedule(timerTask, 300);
			break;
		default:
			break;
		}

		// Returning the superclass result keeps normal click handling, which the grid's item click
		// listener relies on.
		return super.onTouchEvent(event);
	}
}
