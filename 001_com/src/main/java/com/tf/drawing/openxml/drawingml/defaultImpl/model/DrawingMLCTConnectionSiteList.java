/*
 * Holds the connection sites of a connection site list in insertion order. addCxn appends to the
 * public cxns list, and getCxns iterates that same list, which starts empty.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The CT_ConnectionSiteList type of DrawingML.
 */
public class DrawingMLCTConnectionSiteList extends DrawingMLObject {
	public ArrayList<DrawingMLCTConnectionSite> cxns = new ArrayList<DrawingMLCTConnectionSite>();

	public final void addCxn(DrawingMLCTConnectionSite object) {
		cxns.add(object);
	}

	public Iterator<DrawingMLCTConnectionSite> getCxns() {
		return cxns.iterator();
	}
}
