/*
 * A mutable integer x, y pair; the copy constructor takes both coordinates from another point.
 */
package com.tf.thinkdroid.pdf.render;

/**
 * An integer point.
 */
public final class XYPoint {
	public int x;
	public int y;

	public XYPoint() {
	}

	public XYPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public XYPoint(XYPoint p) {
		this.x = p.x;
		this.y = p.y;
	}

	@Override
	public String toString() {
		return "XYPoint[" + x + "," + y + "]";
	}
}
