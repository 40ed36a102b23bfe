/*
 * A float point with field-wise equality.
 */
package com.tf.common.imageutil.mf.data;

public final class MFPointF {
	
	public float x;
	public float y;

	public MFPointF() { }

	public MFPointF(float _x, float _y) {
	    x = _x;
	    y = _y;
	}
	
	@Override
	public final boolean equals(Object obj) {
	    if (obj instanceof MFPointF) {
	        MFPointF pt = (MFPointF) obj;
	        // Plain float ==, so NaN coordinates never match and 0.0f equals -0.0f.
	        return x == pt.x && y == pt.y;
	    }
	    return false;
	}
	
	@Override
	public final String toString() {
		return "Point(" + x + ", " + y + ")";
	}
}
