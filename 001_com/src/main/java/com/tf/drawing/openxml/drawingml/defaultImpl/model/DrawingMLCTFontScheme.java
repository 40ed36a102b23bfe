/*
 * Holds a name, two font collections and an extension list, each null until assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_FontScheme type of DrawingML.
 */
public class DrawingMLCTFontScheme extends DrawingMLObject {
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public DrawingMLCTFontCollection majorFont = null;
	public DrawingMLCTFontCollection minorFont = null;
	public String name = null;
}
