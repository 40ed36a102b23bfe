package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_OfficeArtExtension type of DrawingML.
 */
public class DrawingMLCTOfficeArtExtension extends DrawingMLObject {
	/**
	 * Only uri is kept here; it starts null and has no getter.
	 */
	public String uri = null;
}
