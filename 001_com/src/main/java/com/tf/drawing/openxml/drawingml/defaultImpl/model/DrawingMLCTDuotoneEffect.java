/*
 * Holds the colour choices of a duotone effect in a list that starts empty. getEGColorChoices
 * iterates that list in insertion order.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The CT_DuotoneEffect type of DrawingML.
 */
public class DrawingMLCTDuotoneEffect extends DrawingMLObject {
	public ArrayList<DrawingMLEGColorChoice> _EG_ColorChoices = new ArrayList<DrawingMLEGColorChoice>();

	public Iterator<DrawingMLEGColorChoice> getEGColorChoices() {
		return _EG_ColorChoices.iterator();
	}
}
