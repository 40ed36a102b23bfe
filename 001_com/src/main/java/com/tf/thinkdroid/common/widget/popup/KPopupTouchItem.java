package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.StyleUtils;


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

		// The value is already converted to pixels, so it is applied as a raw pixel size.
		actionItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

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

		// The reset is posted to the view's UI thread queue with a delay.
		if (willDisable) {
			view.postDelayed(new Runnable() {
				public void run() {
					view.setBackgroundDrawable(null);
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
				float deltaX = Math.abs(xAtUp - xAtDown);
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
