/*
 * Pairs the drawing properties in cNvPr with the picture properties in cNvPicPr; both getters
 * return the stored objects.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_PictureNonVisual type of DrawingML.
 */
public class DrawingMLCTPictureNonVisual extends DrawingMLObject {
	public DrawingMLCTNonVisualPictureProperties cNvPicPr = null;
	public DrawingMLCTNonVisualDrawingProps cNvPr = null;

	public DrawingMLCTNonVisualPictureProperties getCNvPicPr() {
		return cNvPicPr;
	}

	public DrawingMLCTNonVisualDrawingProps getCNvPr() {
		return cNvPr;
	}
}
