/*
 * Adds a z coordinate to PlotPoint for 3D and surface positions. Its copy returns a Vertex, so z
 * is kept.
 */
package com.tf.cvchart.view.ctrl.coordinates;

public class Vertex extends PlotPoint{
	public double z = 0.0;
	
	public Vertex(double _x, double _y, double _z) {
		setVertex(_x, _y, _z);
	}

	public Vertex(Vertex pt3d) {
		setVertex(pt3d);
	}

	public Vertex() {
		this(0,0,0);
	}
	
	public final void setVertex(double _x, double _y, double _z) {
		x = _x;
		y = _y;
		z = _z;
	}

	/**
	 * Not final, so SurfaceChartVertex can override it to copy its extra fields as well.
	 */
	public void setVertex(Vertex pointFor3D) {
		x = pointFor3D.x;
		y = pointFor3D.y;
		z = pointFor3D.z;
	}
	
	public final PlotPoint copy() {
		return new Vertex(x, y, z);
	}
	
	public String toString() {
		return new String("PlotPoint3D X : " + x + ", Y : " + y + ", Z : " + z);
	}	
}
