/*
 * Holds x, y and z coordinates, null until assigned; there are no getters, so read the fields
 * directly.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

/**
 * The CT_Point3D type of DrawingML.
 */
public class DrawingMLCTPoint3D extends DrawingMLObject {
	public DrawingMLSTCoordinate x = null;
	public DrawingMLSTCoordinate y = null;
	public DrawingMLSTCoordinate z = null;
}
