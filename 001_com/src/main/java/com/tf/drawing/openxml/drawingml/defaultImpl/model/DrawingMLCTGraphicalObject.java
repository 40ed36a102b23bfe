/*
 * Wraps a single graphic data object, which is null until assigned and returned as is.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_GraphicalObject type of DrawingML.
 */
public class DrawingMLCTGraphicalObject extends DrawingMLObject {
	public DrawingMLCTGraphicalObjectData graphicData = null;

	public DrawingMLCTGraphicalObjectData getGraphicData() {
		return graphicData;
	}
}
