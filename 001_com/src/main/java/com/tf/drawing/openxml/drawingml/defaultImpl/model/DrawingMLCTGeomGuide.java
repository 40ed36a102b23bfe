/*
 * Stores a guide's name and formula as raw strings; the getters return them unparsed.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_GeomGuide type of DrawingML.
 */
public class DrawingMLCTGeomGuide extends DrawingMLObject {
	public String fmla = null;
	public String name = null;

	public String getFmla() {
		return fmla;
	}

	public String getName() {
		return name;
	}
}
