/*
 * An integer point with public, mutable fields; the empty constructor leaves both at zero.
 */
package com.tf.common.imageutil.mf.data;

public final class MFPoint {

	public int x;
	public int y;

	public MFPoint() { }

	public MFPoint(int _x, int _y) {
		x = _x;
		y = _y;
	}

	@Override
	public final String toString() {
		return "Point(" + x + ", " + y + ")";
	}
}
