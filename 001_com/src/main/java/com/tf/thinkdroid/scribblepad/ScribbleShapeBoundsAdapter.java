/*
 * Connects a ShapeBoundsTracker to a ScribblePad. Hit tests go to the pad, and bounds are read
 * fresh from each ScribbleShape. The tracker's bounds or rotation edits become a Matrix applied to
 * the shape itself. Rotation is reported as 0 for every shape, so only the difference between
 * before and after matters.
 */
package com.tf.thinkdroid.scribblepad;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;

final class ScribbleShapeBoundsAdapter implements ShapeBoundsTracker.Adapter {
	private ScribblePad pad;
	
	ScribbleShapeBoundsAdapter(ScribblePad pad) {
		this.pad = pad;
	}
	
	/**
	 * Allocates a new RectF on every call, so callers may keep or alter it freely.
	 */
	private static RectF getShapeBounds(ScribbleShape shape) {
		RectF bounds = new RectF();
		shape.computeBounds(bounds, true);            
		return bounds;
	}
	
	@Override
	public final Object findShapeAt(float x, float y) {
		return pad.findShapeByCoordination(x, y);
	}

	@Override
	public final RectF getShapeBounds(Object queriedObject) {
		ScribbleShape shape = (ScribbleShape) queriedObject;
		return getShapeBounds(shape);
	}

	@Override
	public final float getShapeRotation(Object q) {
		return 0;
	}

	@Override
	public final boolean isRotatationChangeable(Object q) {
		return true;
	}

	@Override
	public final void onBoundsChanged(Object queriedObject, RectF before, RectF after) {
		ScribbleShape shape = (ScribbleShape) queriedObject;
		
		float dx = after.left - before.left;
		float dy = after.top - before.top;
		float sx = after.width() / before.width();
		float sy = after.height() / before.height();
		
		Matrix matrix = new Matrix();
		// Moves the old top-left to the origin, scales, then moves it to the new top-left. For
		// example, before (10,10,30,30) and after (20,10,60,50) give sx=sy=2, and the corner
		// (30,30) lands on (60,50).
		matrix.postTranslate(-before.left, -before.top);
		matrix.postScale(sx, sy);
		matrix.postTranslate(before.left + dx, before.top + dy);
        shape.transform(matrix);
	}

	@Override
	public final void onRotationChanged(Object queriedObject, float before, float after) {
		ScribbleShape shape = (ScribbleShape) queriedObject;
		
        RectF oldBounds = getShapeBounds(shape);
		
		Matrix matrix = new Matrix();
		// Rotates by the angle difference in degrees about the centre of the shape's current
		// bounds.
		matrix.setRotate(after - before, oldBounds.centerX(), oldBounds.centerY());
        shape.transform(matrix);
	}
}
