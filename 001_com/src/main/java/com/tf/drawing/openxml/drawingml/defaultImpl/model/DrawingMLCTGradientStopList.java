/*
 * Keeps gradient stops in the order addGs receives them, and getGss then iterates them in that
 * order.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The CT_GradientStopList type of DrawingML.
 */
public class DrawingMLCTGradientStopList extends DrawingMLObject {
	public ArrayList<DrawingMLCTGradientStop> gss = new ArrayList<DrawingMLCTGradientStop>();

	public final void addGs(DrawingMLCTGradientStop object) {
		gss.add(object);
	}

	/**
	 * Returns a live iterator over the list, so adding a stop during iteration makes it fail.
	 */
	public Iterator<DrawingMLCTGradientStop> getGss() {
		return gss.iterator();
	}
}
