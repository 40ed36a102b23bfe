package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_ConnectorLocking type of DrawingML.
 */
public class DrawingMLCTConnectorLocking extends DrawingMLObject {
	/**
	 * Stays null unless an extension list is assigned.
	 */
	public DrawingMLCTOfficeArtExtensionList extLst = null;
}
