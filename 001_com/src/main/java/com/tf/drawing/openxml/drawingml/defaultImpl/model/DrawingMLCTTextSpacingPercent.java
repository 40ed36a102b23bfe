package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

/**
 * val is required by the schema but starts null, and nothing here enforces it.
 */
public final class DrawingMLCTTextSpacingPercent extends DrawingMLObject {

	// Name: val, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
	public DrawingMLSTTextSpacingPercent val = null;
}
