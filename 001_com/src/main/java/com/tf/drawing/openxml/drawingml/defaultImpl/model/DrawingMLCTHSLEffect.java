/*
 * Holds hue, lum and sat for the effect; hue is an angle type and the other two are fixed
 * percentages, all null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * The CT_HSLEffect type of DrawingML.
 */
public class DrawingMLCTHSLEffect extends DrawingMLObject {
	public DrawingMLSTPositiveFixedAngle hue = null;
	public DrawingMLSTFixedPercentage lum = null;
	public DrawingMLSTFixedPercentage sat = null;
}
