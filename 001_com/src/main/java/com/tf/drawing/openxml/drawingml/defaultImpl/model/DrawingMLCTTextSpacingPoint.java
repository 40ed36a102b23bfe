package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPoint;

/**
 * As in the percent form, val starts null even though it is required, so set it before use.
 */
public final class DrawingMLCTTextSpacingPoint extends DrawingMLObject {

	// Name: val, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
	public DrawingMLSTTextSpacingPoint val = null;
}
