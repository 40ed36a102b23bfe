package com.tf.thinkdroid.pdf.render;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * An integer rectangle given by its upper-left corner and its size.
 */
public final class XYRect {
	public int x;
	public int y;
	public int width;
	public int height;

	public XYRect() {
	}

	public XYRect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public XYRect(XYRect r) {
		this(r.x, r.y, r.width, r.height);
	}

	public final void set(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final void translate(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public final boolean contains(int px, int py) {
		// Half-open: the right and bottom edges lie outside, so a point at x + width is not
		// contained.
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	public final boolean contains(XYRect r) {
		// Edges may touch, so a rectangle equal to this one is contained.
		return r.x >= x && r.y >= y && r.x + r.width <= x + width && r.y + r.height <= y + height;
	}

	/**
	 * Shrinks this rectangle to its overlap with r; with no overlap it becomes empty (width or
	 * height 0) and false is returned.
	 */
	public final boolean intersect(XYRect r) {
		int x1 = Math.max(x, r.x);
		int y1 = Math.max(y, r.y);
		int x2 = Math.min(x + width, r.x + r.width);
		int y2 = Math.min(y + height, r.y + r.height);
		x = x1;
		y = y1;
		// Clamped at 0, so disjoint rectangles give an empty size, not a negative one; x and y
		// still move to the far corners.
		width = Math.max(0, x2 - x1);
		height = Math.max(0, y2 - y1);
		return width > 0 && height > 0;
	}

	public static boolean intersects(XYRect a, XYRect b) {
		// Strict comparisons: rectangles that only share an edge do not intersect.
		return a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height;
	}

	/**
	 * Grows this rectangle to cover r as well.
	 */
	public final void union(XYRect r) {
		int x1 = Math.min(x, r.x);
		int y1 = Math.min(y, r.y);
		int x2 = Math.max(x + width, r.x + r.width);
		int y2 = Math.max(y + height, r.y + r.height);
		x = x1;
		y = y1;
		width = x2 - x1;
		height = y2 - y1;
	}

	public final Rect getRect() {
		// Rect takes right and bottom, not a size; e.g. XYRect(10,20,30,40) gives
		// Rect(10,20,40,60).
		return new Rect(x, y, x + width, y + height);
	}

	public final RectF getRectF() {
		return new RectF(x, y, x + width, y + height);
	}

	@Override
	public String toString() {
		return "XYRect[" + x + "," + y + "," + width + "," + height + "]";
	}
}
