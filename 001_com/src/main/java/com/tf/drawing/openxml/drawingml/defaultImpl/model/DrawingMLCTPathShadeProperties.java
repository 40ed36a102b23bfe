/*
 * Holds a path string and a fillToRect relative rectangle, both returned as stored by their
 * getters.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_PathShadeProperties type of DrawingML.
 */
public class DrawingMLCTPathShadeProperties extends DrawingMLObject {
	public DrawingMLCTRelativeRect fillToRect = null;
	public String path = null;

	public DrawingMLCTRelativeRect getFillToRect() {
		return fillToRect;
	}

	public String getPath() {
		return path;
	}
}
