/*
 * Holds the noChangeAspect and noCrop lock flags and an extension list, all null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_PictureLocking type of DrawingML.
 */
public class DrawingMLCTPictureLocking extends DrawingMLObject {
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public Boolean noChangeAspect = null;
	public Boolean noCrop = null;
}
