/*
 * Holds custom colours in a public list that starts empty and keeps insertion order.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The CT_CustomColorList type of DrawingML.
 */
public class DrawingMLCTCustomColorList extends DrawingMLObject {
	public ArrayList<DrawingMLCTCustomColor> custClrs = new ArrayList<DrawingMLCTCustomColor>();
}
