/*
 * A header strip View that fills a fixed background colour, keeps a drawing cache and draws lines
 * along its bottom and right edges with linePaint.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class SheetHeaderView extends View {
	private Paint linePaint;
	
	public SheetHeaderView(Context context) {
		super(context);
		
		setDrawingCacheEnabled(true);
		setBackgroundColor(-2039584);

		linePaint = new Paint();
		linePaint.setColor(-7829368);
	}
	
	protected void onDraw(Canvas canvas) {
		// The lines sit on the last pixel row and column, width-1 and height-1, so they stay
		// inside the view.
		int right = getWidth()-1;
		int bottom = getHeight()-1; 
		
		// bottom line
		canvas.drawLine(0, bottom, right+1, bottom, linePaint);
		
		// right line
		canvas.drawLine(right, 0, right, bottom, linePaint);
	}
}
