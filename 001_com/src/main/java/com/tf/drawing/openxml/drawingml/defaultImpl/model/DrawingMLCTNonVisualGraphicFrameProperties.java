/*
 * Holds graphic frame locking flags and an extension list, both null until assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_NonVisualGraphicFrameProperties type of DrawingML.
 */
public class DrawingMLCTNonVisualGraphicFrameProperties extends DrawingMLObject {
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public DrawingMLCTGraphicalObjectFrameLocking graphicFrameLocks = null;
}
