/*
 * Holds bright and contrast as fixed percentages, both null until set, with no getters.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

/**
 * The CT_LuminanceEffect type of DrawingML.
 */
public class DrawingMLCTLuminanceEffect extends DrawingMLObject {
	public DrawingMLSTFixedPercentage bright = null;
	public DrawingMLSTFixedPercentage contrast = null;
}
