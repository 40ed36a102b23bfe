/*
 * Holds connector locks, the connections in stCxn and endCxn, and an extension list, all null
 * until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_NonVisualConnectorProperties type of DrawingML.
 */
public class DrawingMLCTNonVisualConnectorProperties extends DrawingMLObject {
	public DrawingMLCTConnectorLocking cxnSpLocks = null;
	public DrawingMLCTConnection endCxn = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public DrawingMLCTConnection stCxn = null;
}
