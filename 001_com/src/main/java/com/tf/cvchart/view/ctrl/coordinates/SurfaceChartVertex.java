/*
 * A Vertex that also carries a position code and a z-index for surface charts. Each pair of index
 * arrays picks three of the four indices 0 to 3 twice, so together the pair covers all four
 * corners and splits them along one of the two diagonals.
 */
package com.tf.cvchart.view.ctrl.coordinates;

public final class SurfaceChartVertex extends Vertex {
	public static final int[] TRIANGLE_TOPRIGHT_BOTTOMLEFT_BOTTOM_INDEX={0,1,2};
	public static final int[] TRIANGLE_TOPRIGHT_BOTTOMLEFT_TOP_INDEX={0,2,3};
	public static final int[] TRIANGLE_BOTTOMRIGHT_TOPLEFT_BOTTOM_INDEX={0,1,3};
	public static final int[] TRIANGLE_BOTTOMRIGHT_TOPLEFT_TOP_INDEX={1,2,3};
	
	private byte position;
	private int zIndex;
	
	public SurfaceChartVertex() {
		// The implicit super() call sets the coordinates to (0, 0, 0) through Vertex's no-argument
		// constructor.
		this.position = 6;
		this.zIndex= 0;
	}

	public SurfaceChartVertex(double x, double y, double z, byte _position, int _zIndex) {
		super(x, y, z);
		this.position = _position;
		this.zIndex = _zIndex;
	}
	
	public final byte getPosition() {
		return this.position;
	}
	
	public final int getZIndex() {
		return this.zIndex;
	}
	
	public final void setVertex(Vertex pt3d) {
		super.setVertex(pt3d);
		// Position and z-index are copied only from another SurfaceChartVertex. A plain Vertex
		// source changes just x, y and z.
		if(pt3d instanceof SurfaceChartVertex) {
			this.position = ((SurfaceChartVertex)pt3d).position;
			this.zIndex = ((SurfaceChartVertex)pt3d).zIndex;
		}
	}
}
