/*
 * Holds default shape definitions in spDef, lnDef and txDef plus an extension list, and the three
 * definitions share one type.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_ObjectStyleDefaults type of DrawingML.
 */
public class DrawingMLCTObjectStyleDefaults extends DrawingMLObject {
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public DrawingMLCTDefaultShapeDefinition lnDef = null;
	public DrawingMLCTDefaultShapeDefinition spDef = null;
	public DrawingMLCTDefaultShapeDefinition txDef = null;
}
