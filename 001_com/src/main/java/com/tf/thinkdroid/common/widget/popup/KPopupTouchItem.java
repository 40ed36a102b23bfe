package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.StyleUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <code>KPopupTouchItem</code>
 *
 */
public class KPopupTouchItem extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * A ImageView object for the thumbnail.
	 */
	protected ImageView thumb;
	protected TextView actionItem;
	protected float xAtDown;
	protected float xAtUp;
	protected float yAtDown;
	protected float yAtUp;

	public KPopupTouchItem(Context context) {
		super(context);
		thumb = new ImageView(context);
		actionItem = new TextView(context);
		setOnClickListener(this);
		setOnLongClickListener(this);
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		final float density = metrics.density;
		final int fontSize = getDipValue(density, 20);

		final Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

		actionItem.setTypeface(typeface);

		// setTextSize takes scaled pixels, so the already converted value is scaled by density a
		// second time.
		actionItem.setTextSize(fontSize);

		this.addView(thumb);
		this.addView(actionItem);

		final int minimumHeightSize = getDipValue(density, 46);
		setMinimumHeight(minimumHeightSize);
	}

	/**
	 * Highlights the view and/or clears its background after 300 ms (asynchronously).
	 * 
	 * @param view
	 *            the view to change
	 * @param isEnabled
	 *            whether to set the highlight background now
	 * @param willDisable
	 *            whether to clear the background after the delay
	 */
	private void changeBackground(final View view, boolean isEnabled, boolean willDisable) {
		if (isEnabled) {
			GradientDrawable d = new GradientDrawable();
			d.setColor(StyleUtils.getDefaultTextHighlightColor(getContext()));
			view.setBackgroundDrawable(d);
		}

		// The Timer thread cannot touch views, so the reset is posted through the activity
		// handler; this requires the context to be a TFActivity.
		if (willDisable) {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					((TFActivity) getContext()).getHandler().post(new Runnable() {
						public void run() {
							view.setBackgroundDrawable(null);
						}
					});
				}
			}, 300);
		}
	}

	/**
	 * Converts dip to pixels with rounding, for example 20dip at density 1.5 gives (int)(30 + 0.5)
	 * = 30.
	 */
	private static int getDipValue(float density, int value) {
		return (int) (value * density + 0.5);
	}

	public void action() {
	}

	public final TextView getActionItem() {
		return actionItem;
	}

	public final ImageView getThumb() {
		return thumb;
	}

	public void onClick(View view) {
	}

	public boolean onLongClick(View view) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			changeBackground(this, true, false);
			xAtDown = ev.getX();
			yAtDown = ev.getY();
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		// Any move, cancel or outside event clears the highlight set on down after a 300 ms delay.
		case MotionEvent.ACTION_MOVE:
			changeBackground(this, false, true);
			break;

		case MotionEvent.ACTION_UP:
			xAtUp = ev.getX();
			yAtUp = ev.getY();
			// Only an exact match of down and up positions counts as a tap and runs action().
			if (xAtDown == xAtUp && yAtDown == yAtUp) {
				action();
			} else {
				float deltaX = (float) Math.abs(xAtUp - xAtDown);
				// A horizontal travel over 30 pixels is treated as a swipe; smaller moves do
				// nothing.
				if (deltaX > 30) {
					// This relies on the grandparent being a KPopup.AnimatedFlipper; any other
					// hierarchy throws ClassCastException.
					KPopup.AnimatedFlipper container = (KPopup.AnimatedFlipper) getParent().getParent();
					container.swipeView(xAtUp, xAtDown, yAtUp, yAtDown);
				}
			}
			break;
		}
		// The superclass still handles the event, so the click and long-click listeners also fire.
		return super.onTouchEvent(ev);
	}

	public void setActionItem(TextView actionItem) {
		this.actionItem = actionItem;
	}

	public void setThumb(ImageView thumb) {
		this.thumb = thumb;
	}

}
