/*
 * Holds a DrawingML positive size as two coordinate values, cx and cy, which stay null until a
 * reader sets the public fields; the getters return them unchanged.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * The CT_PositiveSize2D type of DrawingML.
 */
public class DrawingMLCTPositiveSize2D extends DrawingMLObject {
	public DrawingMLSTPositiveCoordinate cx = null;
	public DrawingMLSTPositiveCoordinate cy = null;

	public DrawingMLSTPositiveCoordinate getCx() {
		return cx;
	}

	public DrawingMLSTPositiveCoordinate getCy() {
		return cy;
	}
}
