/*
 * Holds x and y coordinates of one simple type, null until set and returned as is by getX and
 * getY.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

/**
 * The CT_Point2D type of DrawingML.
 */
public class DrawingMLCTPoint2D extends DrawingMLObject {
	public DrawingMLSTCoordinate x = null;
	public DrawingMLSTCoordinate y = null;

	public DrawingMLSTCoordinate getX() {
		return x;
	}

	public DrawingMLSTCoordinate getY() {
		return y;
	}
}
