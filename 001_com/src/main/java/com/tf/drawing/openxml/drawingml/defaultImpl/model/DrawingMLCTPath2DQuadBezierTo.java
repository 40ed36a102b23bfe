/*
 * Stores the points of a quadratic Bezier command in the order addPt receives them.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The CT_Path2DQuadBezierTo type of DrawingML.
 */
public class DrawingMLCTPath2DQuadBezierTo extends DrawingMLObject {
	public ArrayList<DrawingMLCTAdjPoint2D> pts = new ArrayList<DrawingMLCTAdjPoint2D>();

	/**
	 * Accepts any number of points; no count is enforced.
	 */
	public final void addPt(DrawingMLCTAdjPoint2D object) {
		pts.add(object);
	}

	public Iterator<DrawingMLCTAdjPoint2D> getPts() {
		return pts.iterator();
	}
}
