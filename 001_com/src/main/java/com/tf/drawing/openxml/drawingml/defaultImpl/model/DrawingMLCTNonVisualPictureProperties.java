/*
 * Holds picture locks, a preferRelativeResize flag and an extension list; only picLocks has a
 * getter.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_NonVisualPictureProperties type of DrawingML.
 */
public class DrawingMLCTNonVisualPictureProperties extends DrawingMLObject {
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public DrawingMLCTPictureLocking picLocks = null;
	public Boolean preferRelativeResize = null;

	public DrawingMLCTPictureLocking getPicLocks() {
		return picLocks;
	}
}
