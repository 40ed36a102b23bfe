/*
 * Holds a picture's blip fill, non-visual properties and shape properties, plus an AutoShape in
 * the shape field, which has no getter and is read directly.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.AutoShape;

/**
 * The CT_Picture type of DrawingML.
 */
public class DrawingMLCTPicture extends DrawingMLObject {
	public DrawingMLCTBlipFillProperties blipFill = null;
	public DrawingMLCTPictureNonVisual nvPicPr = null;
	public AutoShape shape = null;
	public DrawingMLCTShapeProperties spPr = null;

	public DrawingMLCTBlipFillProperties getBlipFill() {
		return blipFill;
	}

	public DrawingMLCTPictureNonVisual getNvPicPr() {
		return nvPicPr;
	}

	public DrawingMLCTShapeProperties getSpPr() {
		return spPr;
	}
}
