/*
 * Holds six lock flags and an extension list; the flags are boxed Booleans, so a null value marks
 * one that was not yet set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_GraphicalObjectFrameLocking type of DrawingML.
 */
public class DrawingMLCTGraphicalObjectFrameLocking extends DrawingMLObject {
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public Boolean noChangeAspect = null;
	public Boolean noDrilldown = null;
	public Boolean noGrp = null;
	public Boolean noMove = null;
	public Boolean noResize = null;
	public Boolean noSelect = null;
}
