/*
 * Draws a shape's shadow by transforming the canvas with the shadow's affine and perspective
 * matrix about a pivot, then the shape's rotation, and then painting the fill, outline and
 * arrowheads with shadow paints from PaintFactory. When there is a fill and alpha is below 255,
 * fill and outline are drawn opaque into one layer that is composited once with that alpha. The
 * canvas is saved on entry and restored to that save count at the end.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.tf.common.imageutil.IDrawingCancelInfo;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShadowFormat;
import com.tf.thinkdroid.common.app.TFConfiguration;

final class ShadowRenderer {
	private ShadowRenderer() { }
	
	static void drawShadow(Canvas canvas, IShape shape, ShadowFormat shadowFmt, float x, float y, float width, float height,
			Matrix rotateMatrix,
			Path fillPath, Path linePath, Path arrowheadPath,
			int alpha,
			boolean secondShadow,
			float origin,
			IDrawingCancelInfo info) {
		boolean drawn = fillPath != null;
		boolean transparency = alpha < 255;
		boolean multiLayer = drawn && transparency;
		
		int save = canvas.save();
		
		Matrix matrix = new Matrix();

		// translate
		float pivotX = (float) (x + width * 0.5f + width * shadowFmt.getOriginX());
		float pivotY = (float) (y + height * 0.5f + height * shadowFmt.getOriginY());
		// get shadow matrix
		float xx = (float) shadowFmt.getScaleXToX();
		float yx = (float) shadowFmt.getScaleXToY();
		float px = (float) shadowFmt.getPerspectiveX();
		float xy = (float) shadowFmt.getScaleYToX();
		float yy = (float) shadowFmt.getScaleYToY();
		float py = (float) shadowFmt.getPerspectiveY();
		// A negative perspective Y is snapped to one of two fixed values: below -0.0002 it becomes
		// -0.0045, otherwise -0.002. Zero and positive values are kept.
		if (py < -0.0002f) {
			py = -0.0045f;
		} else if (py < 0.0f) {
			py = -0.002f;
		}

		int offsetX = shadowFmt.getOffsetX();
		int offsetY = shadowFmt.getOffsetY();
		
		// For the second shadow, type 1 uses the separate second offsets and type 5 mirrors the
		// first offset; all other types reuse the first offset.
		if (secondShadow) {
			int type = shadowFmt.getType();
			switch (type) {
			case 1:
				offsetX = shadowFmt.getSecondOffsetX();
				offsetY = shadowFmt.getSecondOffsetY();
				break;
				
			case 5:
				offsetX = -offsetX;
				offsetY = -offsetY;
				break;
			}
		}
		
		// EMU offsets to pixels
		float dpi = TFConfiguration.DPI;
		// There are 914400 EMU in an inch, so an offset of 457200 at 160 DPI moves the shadow 80
		// px.
		float shiftX = offsetX * dpi / 914400;
		float shiftY = offsetY * dpi / 914400;
		
		// The values fill a 3x3 matrix row by row: scale and skew with the shift in the first two
		// rows, and perspective in the last row.
		matrix.setValues(new float[] {xx, xy, shiftX, yx, yy, shiftY, px, py, 1f });

		// adjust the pivot point		
		matrix.preTranslate(-pivotX, -pivotY);
		// Together with the preTranslate, the pivot is moved to the origin, transformed and moved
		// back. The pivot is the shape's center plus the origin fraction of its size, so originX
		// of -0.5 puts it on the left edge.
		matrix.postTranslate(pivotX, pivotY);
		
		// shadow matrix.
		canvas.concat(matrix);

		// rotate only by the shape's rotation matrix
		// don't apply the rotation of the shadow.
		canvas.concat(rotateMatrix);
		
		// Inside the layer, paints are forced to full alpha, and the layer applies the shadow
		// alpha once, so overlapping fill and outline are not darkened twice.
		if (multiLayer) {
			canvas.saveLayerAlpha(null, alpha, Canvas.ALL_SAVE_FLAG);
		}
		
		if (fillPath != null) {
			Paint paint = PaintFactory.createShadowFillPaint(shape, shadowFmt, secondShadow);
			if (multiLayer) {
				// use paint to draw the color, which has custom alpha.
				paint.setAlpha(255);
			}
			canvas.drawPath(fillPath, paint);
		}

		if (linePath != null) {
			Paint paint = PaintFactory.createShadowLinePaint(shape, shadowFmt, secondShadow, origin, info);		
			if (multiLayer) {
				// ignore line's own dash effect.
				paint.setPathEffect(null);
				// use paint to draw the color, which has custom alpha.
				paint.setAlpha(255);
			}
			LineRenderer.drawLine(canvas, shape.getLineFormat(), linePath, paint, true);
		}
		
		// The layer is removed before the arrowheads are drawn, so arrowheads keep their paint's
		// own alpha and dash effect.
		if (multiLayer) {
			canvas.restore();
		}
		
		// When there is a line path, LineRenderer gets that path with the last flag set to false;
		// otherwise it gets the arrowhead path with true.
		if (arrowheadPath != null) {
			Paint paint = PaintFactory.createShadowLinePaint(shape, shadowFmt, secondShadow, origin, info);
			
			LineFormat lineFormat = shape.getLineFormat();

			if (linePath != null) {
				LineRenderer.drawLine(canvas, lineFormat, linePath, paint, false);
			} else {
				LineRenderer.drawLine(canvas, lineFormat, arrowheadPath, paint, true);
			}
		}

		// Undoes both matrix concats and any layer still open, returning the canvas to its state
		// on entry.
		canvas.restoreToCount(save);
	}
}
