/*
 * A FrameLayout that can paint a translucent dark-grey rounded rectangle before its normal
 * drawing. It does so only when background drawing is on and a first child exists. The rectangle
 * is shifted down and right by LEVEL pixels, like a drop shadow behind the content.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlideContainer extends FrameLayout {

	private boolean isBackgroundDraw = false;
	private final int LEVEL = 10;

	public SlideContainer(Context context) {
		super(context);
	}

	public SlideContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isBackgroundDraw() {
		return isBackgroundDraw;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isBackgroundDraw) {
			if (getChildAt(0) != null) {
				canvas.save();
				GradientDrawable gd = new GradientDrawable();
				gd.setColor(Color.DKGRAY);
				gd.setCornerRadius(4f);
				gd.setAlpha(100);
				// The rectangle keeps the container's size but starts at (10, 10), so a 10 px
				// strip along the top and left stays uncovered.
				gd.setBounds(LEVEL, LEVEL, getWidth() + LEVEL, getHeight() + LEVEL);
				gd.draw(canvas);
				canvas.restore();
			}
		}
		super.onDraw(canvas);
	}

	public void setBackgroundDraw(boolean bDraw) {
		isBackgroundDraw = bDraw;
	}
}
