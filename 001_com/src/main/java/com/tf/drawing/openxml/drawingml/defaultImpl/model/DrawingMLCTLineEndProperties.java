/*
 * Stores len, type and w as raw strings with no validation, and each getter returns its field
 * unchanged.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_LineEndProperties type of DrawingML.
 */
public class DrawingMLCTLineEndProperties extends DrawingMLObject {
	public String len = null;
	public String type = null;
	public String w = null;

	public String getLen() {
		return len;
	}

	public String getType() {
		return type;
	}

	public String getW() {
		return w;
	}
}
