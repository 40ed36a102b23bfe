/*
 * Holds the geometry of one pie or donut slice: its circle arc, an optional donut shape, four side
 * shapes and six tracker points set by index. threeDimHeight stores the depth given at
 * construction.
 */
package com.tf.cvchart.view.ctrl.util;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

/**
 * Pie Shape
 */
public final class PieShape {
	public double threeDimHeight = 0;
	/**  circle arc shape */
	public Arc2D mainArc; // circle
	public Shape m_mainShape; //donut shape
	public Shape[] m_bottomShapes; // side shapes
	public Point2D[] trackerPoints;
	
	public PieShape(Arc2D circle, double threeDimHeight) {
		mainArc = circle;
		m_bottomShapes = new Shape[4];
		trackerPoints = new Point2D[6];
		this.threeDimHeight = threeDimHeight;
	}
	
	public PieShape(Arc2D circle) {
		this(circle, 0);
	}
	
	/**
	 * idx must be 0 to 5 because the array has six slots, and a second call with the same idx
	 * replaces the stored point.
	 */
	public final void addTrackerPoint(byte idx, float x, float y) {
		trackerPoints[idx] = new Point2D.Float(x, y);
	}
}
