/*
 * Holds a uri string and an untyped list of child objects.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The CT_GraphicalObjectData type of DrawingML.
 */
public class DrawingMLCTGraphicalObjectData extends DrawingMLObject {
	public String uri = null;
	/**
	 * Elements are plain Object, so readers must check their types themselves.
	 */
	public ArrayList<Object> objects = new ArrayList<Object>();

	public Iterator<Object> getObject() {
		return objects.iterator();
	}
}
