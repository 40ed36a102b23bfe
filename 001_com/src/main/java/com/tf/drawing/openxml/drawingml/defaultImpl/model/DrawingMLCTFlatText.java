/*
 * Holds one coordinate field, which stays null until assigned from outside.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

/**
 * The CT_FlatText type of DrawingML.
 */
public class DrawingMLCTFlatText extends DrawingMLObject {
	public DrawingMLSTCoordinate z = null;
}
