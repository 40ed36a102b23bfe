package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_OfficeArtExtensionList type of DrawingML.
 */
public class DrawingMLCTOfficeArtExtensionList extends DrawingMLObject {
	/**
	 * Starts null; the extension entries are held by the group object, not by this class.
	 */
	public DrawingMLEGOfficeArtExtensionList _EG_OfficeArtExtensionList = null;
}
