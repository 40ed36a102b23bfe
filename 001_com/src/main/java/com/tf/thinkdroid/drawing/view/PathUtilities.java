/*
 * Reads the x and y at the start, at the end or at a given distance along a PathMeasure into pos,
 * and returns PathMeasure's success flag.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.PathMeasure;

final class PathUtilities {
	/**
	 * getPosTan writes the tangent into this one shared static array, and the tangent is then
	 * discarded.
	 */
	private static final float[] TEMP = new float[2];
	
	static boolean getStartPosition(PathMeasure measuredPath, float[] pos) {
		return getPosition(measuredPath, 0, pos);
	}
	
	static boolean getEndPosition(PathMeasure measuredPath, float[] pos) {
		return getPosition(measuredPath, measuredPath.getLength(), pos);
	}
	
	static boolean getPosition(PathMeasure measuredPath, float distance, float[] pos) {
		return measuredPath.getPosTan(distance, pos, TEMP);
	}
}
