/*
 * Holds the body, list style, shape properties, style and extension parts of a default shape
 * definition. Each one stays null until assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_DefaultShapeDefinition type of DrawingML.
 */
public class DrawingMLCTDefaultShapeDefinition extends DrawingMLObject {
	public DrawingMLCTTextBodyProperties bodyPr = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public DrawingMLCTTextListStyle lstStyle = null;
	public DrawingMLCTShapeProperties spPr = null;
	public DrawingMLCTShapeStyle style = null;
}
