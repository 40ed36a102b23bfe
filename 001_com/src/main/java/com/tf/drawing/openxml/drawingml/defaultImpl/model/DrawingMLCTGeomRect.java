/*
 * Holds four adjustable-coordinate fields, each null until set; there are no getters, so callers
 * read the public fields directly.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * The CT_GeomRect type of DrawingML.
 */
public class DrawingMLCTGeomRect extends DrawingMLObject {
	public DrawingMLSTAdjCoordinate b = null;
	public DrawingMLSTAdjCoordinate l = null;
	public DrawingMLSTAdjCoordinate r = null;
	public DrawingMLSTAdjCoordinate t = null;
}
