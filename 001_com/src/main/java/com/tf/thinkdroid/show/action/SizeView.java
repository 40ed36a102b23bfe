/*
 * Draws a white circle, centred in the view, whose diameter is size pixels, labelled with that
 * size in points. It measures itself as a max-by-max square whatever the parent's constraints.
 * SizePicker writes size and max directly and triggers the redraws.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelXorXfermode;
import android.view.View;

import com.tf.thinkdroid.common.app.TFConfiguration;

final class SizeView extends View {

	int max;
	int size;
	private final float textOffsetY;
	private final Paint sizePaint;
	private final Paint textPaint;

	public SizeView(Context context) {
		super(context);

		Paint sizePaint = new Paint();
		sizePaint.setAntiAlias(true);
		sizePaint.setStyle(Paint.Style.FILL);
		sizePaint.setColor(Color.WHITE);
		this.sizePaint = sizePaint;

		Paint textPaint = new Paint(sizePaint);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(24f);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setXfermode(new PixelXorXfermode(Color.WHITE));
		this.textPaint = textPaint;

		// ascent() is negative, so this is half the text height above the baseline, which moves
		// the label down to sit centred on the circle.
		textOffsetY = textPaint.ascent() * -0.5f;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getWidth();
		int height = getHeight();
		float x = width * 0.5f;
		float y = height * 0.5f;
		int size = this.size;
		// Pixels become points at 72 per inch, e.g. with a DPI of 144 a size of 96 shows "48 pt".
		String text = String.valueOf(size * 72 / TFConfiguration.DPI) + " pt";

		canvas.drawCircle(x, y, size * 0.5f, sizePaint);
		canvas.drawText(text, x, y + textOffsetY, textPaint);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = this.max;
		setMeasuredDimension(size, size);
	}
}
