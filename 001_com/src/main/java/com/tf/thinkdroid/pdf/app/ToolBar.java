/*
 * Shows an overlay of zoom controls that fades in on request and hides itself three seconds after
 * it becomes visible. show(true) fades in over 500 ms and then posts message 1 with a 3 s delay.
 * When that message arrives the handler calls show(false), which fades out and sets GONE once the
 * animation ends. Calling show(true) while the bar is shown drops the pending hide and restarts
 * the 3 s timer.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

public class ToolBar extends RelativeLayout {

	private final class ToolBarHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			if (msg.what == 1)
				show(false);
		}
	}

	private ToolBarHandler handler = new ToolBarHandler();

	public ZoomControls zoomControls;

	public ToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ResourceHelper.getLayoutId("tfp_toolbar"), this, true);
		this.zoomControls = (ZoomControls) findViewById(ResourceHelper.getViewId("tfp_zoom_controls"));
		// The bar starts hidden until show(true) is called.
		setVisibility(View.GONE);
	}

	public void show(final boolean show) {
		if (show) {
			this.handler.removeMessages(1);
			if (isShown()) {
				this.clearAnimation();
				this.handler.sendEmptyMessageDelayed(1, 3000L);
				return;
			}
		} else {
			// Hiding a bar that is not shown does nothing.
			if (!isShown())
				return;
		}

		AlphaAnimation animation = new AlphaAnimation(show ? 0 : 1, show ? 1 : 0);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public final void onAnimationEnd(Animation animation) {
				if (show)
					handler.sendEmptyMessageDelayed(1, 3000L);
				else
					setVisibility(View.GONE);
			}

			@Override
			public final void onAnimationRepeat(Animation animation) {
			}

			@Override
			public final void onAnimationStart(Animation animation) {
			}
		});
		setVisibility(View.VISIBLE);
		animation.setDuration(500L);
		animation.startNow();
		startAnimation(animation);
	}
}
