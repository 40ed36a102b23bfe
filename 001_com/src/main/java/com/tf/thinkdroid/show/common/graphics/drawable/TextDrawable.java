/*
 * A drawable that fills its whole bounds with one background colour, white unless changed, through
 * a single anti-aliased paint whose alpha and colour filter callers can set.
 */
package com.tf.thinkdroid.show.common.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class TextDrawable extends Drawable {
	
	/**
	 * Reused by every draw call so that drawing allocates no new Rect.
	 */
	private final Rect tmpRect = new Rect();
	
	private Paint paint;
	private int backgroundColor;
	
	public TextDrawable() {
		super();
		paint = new Paint();
		paint.setAntiAlias(true);
		backgroundColor = Color.WHITE;
	}
	
	/**
	 * The byte argument is never read, so this behaves exactly like the no-argument constructor.
	 */
	public TextDrawable(byte b) {
		this();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = tmpRect;
		copyBounds(bounds);
		
		Paint paint = this.paint;
		// The paint colour is reset to the background colour on every draw.
		paint.setColor(backgroundColor);
		canvas.drawRect(bounds, paint);
	}

	@Override
	public int getIntrinsicHeight() {
		// Intrinsic size is just the current bounds, so it stays 0 until setBounds gives the
		// drawable a size.
		return getBounds().height();
	}

	@Override
	public int getIntrinsicWidth() {
		return getBounds().width();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}
	
	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}
	
	public void setTextColor(int color) {
		paint.setColor(Color.WHITE);
	}
	
	public void setTextSize(float size) {
		paint.setTextSize(size);
	}
}
