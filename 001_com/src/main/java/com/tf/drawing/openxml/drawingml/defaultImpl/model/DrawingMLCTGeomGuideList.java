/*
 * Holds geometry guides in list order and reads them back through getGds.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The CT_GeomGuideList type of DrawingML.
 */
public class DrawingMLCTGeomGuideList extends DrawingMLObject {
	/**
	 * No add method exists, so code fills this public list directly.
	 */
	public ArrayList<DrawingMLCTGeomGuide> gds = new ArrayList<DrawingMLCTGeomGuide>();

	public Iterator<DrawingMLCTGeomGuide> getGds() {
		return gds.iterator();
	}
}
