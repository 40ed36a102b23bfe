/*
 * Draws a color swatch: a rounded rectangle filled with mColor, then outlined by a white stroke of
 * the same shape. Its width is fixed and its height follows the parent's measure spec.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.tf.thinkdroid.common.util.Dip;

/**
 * A rounded color swatch with a white border.
 */
class ColorView extends View {
	/**
	 * Read on each draw, so a change shows once the view is invalidated.
	 */
	int mColor = 0xff000000;
	
	ColorView(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		
		float radius = Dip.px2dip(7f);
		float padding = Dip.px2dip(4f);
		Paint p = new Paint();
		
		/* Draw color block */
		p.setColor(mColor);
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, p);
		
		/* Draw stroke */
		p.setColor(0xffffffff);
		// The stroke is centered on the rectangle's edge, so part of it falls outside the view and
		// is clipped.
		p.setStrokeWidth(padding);
		p.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, p);
	}
	
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Width ignores widthMeasureSpec. Height is the spec's size under AT_MOST or EXACTLY and
		// the suggested minimum otherwise.
		setMeasuredDimension(Math.round(Dip.px2dip(40f)), getDefaultSize(this
				.getSuggestedMinimumHeight(), heightMeasureSpec));
	}
}
