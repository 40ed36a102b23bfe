/*
 * A mutable 2D point with public double coordinates; copy returns a new, separate point of the
 * same values.
 */
package com.tf.cvchart.view.ctrl.coordinates;

public class PlotPoint {
	public double x = 0.0;
	public double y = 0.0;
	
	public PlotPoint(double _x, double _y) {
		x = _x;
		y = _y;
	}
	
	public PlotPoint() {
		this(0, 0);
	}
	
	public String toString() {
		return "PlotPoint, x = " + x + ", y = " + y;
	}
	
	public PlotPoint copy() {
		return new PlotPoint(x, y);
	}
}
