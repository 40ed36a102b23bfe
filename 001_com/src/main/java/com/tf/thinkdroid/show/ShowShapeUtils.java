/*
 * Turns a shape's twip bounds into a pixel RectF at a given scale. Table shapes are measured
 * through ShowTableBounds, and their stored bounds are rewritten with the measured size. The
 * second overload then widens any side shorter than 10 px to 10 px around its center.
 */
package com.tf.thinkdroid.show;

import android.content.Context;
import android.graphics.RectF;

import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RectConvertible;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.show.graphics.ShowTableBounds;

import java.awt.Rectangle;

public final class ShowShapeUtils {
	private ShowShapeUtils() {
	}
	
	/**
	 * get bounds of shape
	 * 
	 * @param context
	 * @param shape
	 * @param bounds
	 * @param scale
	 * @return RectF
	 */
	public static RectF getBounds(Context context, IShape shape, RectF bounds, float scale) {

		float left = 0;
		float top = 0;
		float right = 0;
		float bottom = 0;

		// Twips are converted to scaled pixels: at 160 DPI and scale 1, 1440 twips give 160 px.
		float scalePixel = ShowUtils.twipToPixel(1) * scale;
		IClientBounds clientBounds = shape.getBounds();

		if (clientBounds instanceof RectConvertible) {
			Rectangle bound = ((RectConvertible) clientBounds).toRectangle(shape);

			left = bound.x * scalePixel;
			top = bound.y * scalePixel;

			// With a context, the table's size comes from its measured pixel bounds, converted
			// back to twips; the shape's stored width and height are overwritten with those
			// values.
			if (shape instanceof ShowTableShape && context != null){
		        ShowTableBounds tableBounds = new ShowTableBounds(context, (ShowTableShape)shape);
	            
	            Rectangle tableBound = tableBounds.getBounds().toRectangle(shape);
	            bottom = (bound.y +  ShowUtils.pixelToTwip(tableBound.height)) * scalePixel;
	            right = (bound.x + ShowUtils.pixelToTwip(tableBound.width)) * scalePixel;
	            
	            RectangularBounds rectBounds = (RectangularBounds)clientBounds.clone();
	            rectBounds.setWidth(Math.round(ShowUtils.pixelToTwip(tableBound.width)));
	            rectBounds.setHeight(Math.round(ShowUtils.pixelToTwip(tableBound.height)));
				shape.setBounds(rectBounds);
			} else {
				right = (bound.x + bound.width) * scalePixel;
				bottom = (bound.y + bound.height) * scalePixel;
			}

		} else {
			// Bounds that cannot be turned into a rectangle become a 1440-twip square at the
			// origin.
			bottom = 1440f * scalePixel;
			right = 1440f * scalePixel;
		}

		// The caller's RectF is reused when one is given, and a new one is made only for null.
		if (bounds == null) {
			bounds = new RectF();
		}
		bounds.set(left, top, right, bottom);
		
		return bounds;
	}

	/**
	 * get bounds of shape
	 * 
	 * @param context
	 * @param shape
	 * @param bounds
	 * @param scale
	 * @param winWidth
	 * @param winHeight
	 * @return RectF
	 */
	public static RectF getBounds(Context context, IShape shape, RectF bounds, float scale, float winWidth, float winHeight) {
		bounds = getBounds(context, shape, bounds, scale);

		// A width under 10 px is widened around its center: left 20 and right 24 give center 22,
		// so the result runs from 17 to 27.
		if (bounds.right - bounds.left < 10) {
			final float center = (bounds.right + bounds.left) * (float) .5;
			bounds.left = center - 5;
			bounds.right = center + 5;
		}

		if (bounds.bottom - bounds.top < 10) {
			final float center = (bounds.bottom + bounds.top) * (float) .5;
			bounds.top = center - 5;
			bounds.bottom = center + 5;
		}

		return bounds;
	}

}
