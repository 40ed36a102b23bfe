/*
 * Overlay that draws frozen-pane separators as solid black lines and resize guides as dashed
 * lines. Guide positions arrive through property-change events while a column width or row height
 * is being adjusted. They are cleared when the adjustment ends or the active sheet changes. The
 * separator positions are set through setFrozenPoint. A position of -1 hides its line.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import com.tf.thinkdroid.calc.IEventNotifier;

import java.beans.PropertyChangeEvent;

/**
 * A view that displays helper such as a guide line.
 */
public class HelperLayerView extends View implements ICalcView {

	/**
	 * Separator positions, drawn only when greater than 0.
	 */
	private int baseX;
	private int baseY;
	/**
	 * Resize guide positions, drawn when 0 or more; -1 hides them.
	 */
	private int lineX = -1;
	private int lineY = -1;
	private boolean zoomPreviewMode;
	
	private PivotZoomPreview preview;
	private Paint separatorPaint;
	private Paint linePaint;
	

	public HelperLayerView(Context context) {
		super(context);
		preview = new PivotZoomPreview();
		setDrawingCacheEnabled(true);
		
		separatorPaint = new Paint();
		separatorPaint.setColor(Color.BLACK);
		separatorPaint.setStyle(Paint.Style.STROKE);
		
		linePaint = new Paint();
		linePaint.setColor(Color.BLACK);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);
		// The guide is 2 pixels wide and dashed 2 on, 2 off.
		linePaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
	}
	
	public void setEventNotifier(IEventNotifier notifier) {
		
	}

	protected void onDraw(Canvas canvas) {
		int pivotX = baseX;
		int pivotY = baseY;
		
		// Separators need a value above 0. For example, setFrozenPoint(100, 0) stores baseX = 99,
		// drawn at x = 99, and baseY = -1, which is not drawn.
		if (pivotX > 0) {
			canvas.drawLine(pivotX, 0, pivotX, getHeight(), separatorPaint);
		}
		
		if (pivotY > 0) {
			canvas.drawLine(0, pivotY, getWidth(), pivotY, separatorPaint);
		}
		
		int x = lineX;
		int y = lineY;
		
		// Guides use >= 0, so a guide at pixel 0 is still drawn.
		if (x >= 0) {
			canvas.drawLine(x, 0, x, getHeight(), linePaint);
		}
		
		if (y >= 0) {
			canvas.drawLine(0, y, getWidth(), y, linePaint);
		}
	}

	public void propertyChange(PropertyChangeEvent event) {
		String propertyName = event.getPropertyName();
		// Names are compared with ==, so only the same interned strings, such as literals, match.
		if (propertyName == "colWidthAdjusting") {
			int newX = ((Integer) event.getNewValue()).intValue();
			// Repaints only when the guide actually moves.
			if (newX != lineX) {
				lineX = newX;
				invalidate();
			}
		} else if (propertyName == "rowHeightAdjusting") {
			int newY = ((Integer) event.getNewValue()).intValue();
			if (newY != lineY) {
				lineY = newY;
				invalidate();
			}
		} else if (propertyName == "colWidthAdjusted") {
			lineX = -1;
			invalidate();
		} else if (propertyName == "rowHeightAdjusted") {			
			lineY = -1;
			invalidate();
		} else if (propertyName == "activeSheet") {
			// Switching sheets clears both guides and both separators.
			lineX = lineY = baseX = baseY = -1;
			zoomPreviewMode = false;
			invalidate();
		}
	}

	public void setFrozenPoint(int x, int y) {
		// Subtracting 1 places each separator on the last pixel before the frozen point.
		baseX = x - 1;
		baseY = y - 1;
	}

}
