/*
 * Holds hue as an angle and lum and sat as percentages, plus a list of color transforms.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import java.util.ArrayList;

/**
 * The CT_HslColor type of DrawingML.
 */
public class DrawingMLCTHslColor extends DrawingMLObject {
	public DrawingMLSTPositiveFixedAngle hue = null;
	public DrawingMLSTPercentage lum = null;
	public DrawingMLSTPercentage sat = null;
	/**
	 * Starts empty; with no add method, code appends to the public list directly.
	 */
	public ArrayList<DrawingMLEGColorTransform> _EG_ColorTransforms = new ArrayList<DrawingMLEGColorTransform>();
}
