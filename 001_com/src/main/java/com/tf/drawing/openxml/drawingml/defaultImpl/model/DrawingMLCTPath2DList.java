/*
 * Keeps paths in the order addPath appends them, and getPaths then iterates them in that order.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The CT_Path2DList type of DrawingML.
 */
public class DrawingMLCTPath2DList extends DrawingMLObject {
	public ArrayList<DrawingMLCTPath2D> paths = new ArrayList<DrawingMLCTPath2D>();

	public final void addPath(DrawingMLCTPath2D object) {
		paths.add(object);
	}

	/**
	 * Returns a live iterator over the list, not a copy.
	 */
	public Iterator<DrawingMLCTPath2D> getPaths() {
		return paths.iterator();
	}
}
