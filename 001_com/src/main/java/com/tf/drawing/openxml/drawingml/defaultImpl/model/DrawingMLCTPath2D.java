/*
 * Holds one path: its w and h sizes, a fill string, stroke and extrusionOk flags, and an ordered
 * list of drawing commands wrapped in choice objects.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The CT_Path2D type of DrawingML.
 */
public class DrawingMLCTPath2D extends DrawingMLObject {
	public Boolean extrusionOk = null;
	public String fill = null;
	public DrawingMLSTPositiveCoordinate h = null;
	public Boolean stroke = null;
	public DrawingMLSTPositiveCoordinate w = null;
	/**
	 * Order matters, because entries are iterated back in the order addCTPath2DChoice appended
	 * them.
	 */
	public ArrayList<DrawingMLCTPath2DChoice> _CT_Path2DChoices = new ArrayList<DrawingMLCTPath2DChoice>();

	public final void addCTPath2DChoice(DrawingMLCTPath2DChoice object) {
		_CT_Path2DChoices.add(object);
	}

	public Iterator<DrawingMLCTPath2DChoice> getCTPath2DChoices() {
		return _CT_Path2DChoices.iterator();
	}

	public String getFill() {
		return fill;
	}

	public DrawingMLSTPositiveCoordinate getH() {
		return h;
	}

	/**
	 * Boxed flag that is null when unset; extrusionOk has no getter.
	 */
	public Boolean getStroke() {
		return stroke;
	}

	public DrawingMLSTPositiveCoordinate getW() {
		return w;
	}
}
