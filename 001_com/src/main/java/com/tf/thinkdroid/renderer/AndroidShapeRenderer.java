/*
 * Draws an IShape on a Canvas through the renderer that ShapeRendererFactory returns for it, and
 * does nothing when none is returned. Both methods reuse one static Rect, and the second also a
 * static RectF, overwriting their edges on each call, so every caller shares them.
 */
package com.tf.thinkdroid.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.drawing.view.IShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeRendererFactory;

final class AndroidShapeRenderer {
	
	static private Rect shapeRect = null;
	static private RectF shapeRectF = null;
	
	/**
	 * Target bounds run from x,y by w and h: (5,5,10,20) gives right 15 and bottom 25.
	 */
	static void drawShape(Canvas c, IShape shape, int x, int y, int w, int h, float alpha) {
		IShapeRenderer renderer = ShapeRendererFactory.create(shape);
		if (renderer != null) {
			if (shapeRect == null) {
				shapeRect = new Rect(x, y, x + w, y + h);
			}
			shapeRect.left = x;
			shapeRect.top = y;
			shapeRect.right = x + w;
			shapeRect.bottom = y + h;
			renderer.draw(c, shapeRect, alpha);
		}
	}
	
	/**
	 * The Rect spans the source size 0..sw by 0..sh; the RectF spans the destination dx..dx+dw by
	 * dy..dy+dh.
	 */
	static void drawShape(Canvas c, IShape shape, int sw, int sh, float dx, float dy, float dw, float dh, float alpha) {
		IShapeRenderer renderer = ShapeRendererFactory.create(shape);
		if (renderer != null) {
			if (shapeRect == null) {
				shapeRect = new Rect(0, 0, sw, sh);
			}
			shapeRect.left = 0;
			shapeRect.top = 0;
			shapeRect.right = sw;
			shapeRect.bottom = sh;

			if (shapeRectF == null) {
				shapeRectF = new RectF(dx, dy, dx + dw, dy + dh);
			}
			shapeRectF.left = dx;
			shapeRectF.top = dy;
			shapeRectF.right = dx + dw;
			shapeRectF.bottom = dy + dh;
			renderer.draw(c, shapeRect, shapeRectF, alpha);
		}
	}
}
