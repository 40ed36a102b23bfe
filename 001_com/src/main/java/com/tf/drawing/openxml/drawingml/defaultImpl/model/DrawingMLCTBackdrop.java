/*
 * Holds a backdrop's anchor point, normal and up vectors, and extension list. Each one stays null
 * until it is assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Backdrop Object.
 */
public final class DrawingMLCTBackdrop extends DrawingMLObject {
    public DrawingMLCTPoint3D anchor = null;
    public DrawingMLCTVector3D norm = null;
    public DrawingMLCTVector3D up = null;
    public DrawingMLCTOfficeArtExtensionList extLst = null;
}
