package com.tf.thinkdroid.show.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Contains the back-ground color, picture and background image
 */
public class BackgroundLayout extends LinearLayout {

	/**
	 * the background structure for drawing the back-ground objects
	 */
	private Background mBackground;

	public BackgroundLayout(Context context) {
		super(context);
	}

	public BackgroundLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		/** draw the back-ground before the children. */
		if (mBackground != null && mBackground.mBackgroundObject != null) {
			// mType picks the content: 0 is a colour Integer, 2 a Bitmap to tile, 3 a Bitmap to
			// stretch. Other types draw nothing.
			if (mBackground.mType == 0) {
				/** fill the entire view with single color */
				canvas.drawColor(((Integer) mBackground.mBackgroundObject).intValue());
			} else if (mBackground.mType == 2) {
				/** tile the bitmap over the entire view */
				Bitmap bitmap = (Bitmap) mBackground.mBackgroundObject;
				float bmpWidth = bitmap.getScaledWidth(canvas);
				float bmpHeight = bitmap.getScaledHeight(canvas);
				// Adds 0.5 before rounding so the count rounds up and the last partly visible tile
				// is drawn. For example, a width of 300 over 128 gives 2.34 + 0.5, which rounds to
				// 3.
				int row = Math.round(canvas.getWidth() / bmpWidth + 0.5f);
				int col = Math.round(canvas.getHeight() / bmpHeight + 0.5f);
				Paint paint = new Paint();
				for (int i = 0; i < row; i++) {
					for (int j = 0; j < col; j++) {
						canvas.drawBitmap(bitmap,
																 i * bmpWidth,
															 	 j * bmpHeight, paint);
					}
				}
			} else if (mBackground.mType == 3) {
				/** stretch the bitmap over the entire view */
				Bitmap bitmap = (Bitmap) mBackground.mBackgroundObject;
				Paint paint = new Paint();
				canvas.drawBitmap(bitmap,
															 	null,
																new Rect(0, 0,
																					canvas.getWidth(),
																					canvas.getHeight()),
																paint);
			}
		}

		// Called after the background so the children paint on top of it.
		super.dispatchDraw(canvas);
	}

	/**
	 * set the back-ground color, color images, color gradient information
	 * @param background the background structure for drawing the back-ground objects 
	 */
	public void setBackground(Background background) {
		this.mBackground = background;
	}
}
