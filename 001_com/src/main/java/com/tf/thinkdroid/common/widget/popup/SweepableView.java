/*
 * A vertical LinearLayout base for KPopup pages that can be turned by a horizontal swipe. Its
 * touch listener records where a press starts. Once a move strays far enough sideways, it asks the
 * parent AnimatedFlipper of getContentsView() to swipe. Only the Context constructor installs the
 * listener.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.app.TFConfiguration;

public abstract class SweepableView extends LinearLayout
{
	protected abstract View getContentsView();
	
	public SweepableView(Context context)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setOnTouchListener(new FlipperOnTouchListener());
	}

	public SweepableView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public class FlipperOnTouchListener implements View.OnTouchListener
	{
		protected float xAtDown;
		protected float yAtDown;
		protected float xAtUp;
		protected float yAtUp;

		/**
		 * True between a press and either its release or a swipe. While it is false, every event
		 * other than a press is consumed.
		 */
		private boolean flag = false;

		public boolean onTouch(View v, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				xAtDown = event.getX();
				yAtDown = event.getY();
				Log.w("touch", xAtDown + " " + yAtDown);
				flag = true;
				// Forwards the press to the outer view's onTouchEvent; its return value decides
				// whether further events of the gesture arrive.
				return onTouchEvent(event);
			}
			else if (!flag)
			{
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				flag = false;
				return false;
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE)
			{
				xAtUp = event.getX();
				yAtUp = event.getY();
				Log.w("touch", xAtUp + " " + yAtUp);
				float distance = Math.abs(xAtUp - this.xAtDown);
				// The swipe threshold is 50 px scaled at 240 DPI. At 160 DPI it becomes 50 *
				// (160/240) = 33 px, and at 480 DPI it is 100 px.
				if (distance > 50 * (TFConfiguration.DPI / 240f))
				{
					KPopup.AnimatedFlipper flipper = (KPopup.AnimatedFlipper) getContentsView().getParent();
					// The swipe is skipped when there is no parent or only one page to show.
					if (flipper != null && flipper.getChildCount() > 1)
					{
						flipper.swipeView(xAtUp, xAtDown, yAtUp, yAtDown, true);
					}
					Log.w("touch","ok");
					flag = false;
					onTouchEvent(event);
					return true;
				}
			}
			return false;
		}
	}
}
