/*
 * Holds an angle and a scaled flag, both returned as stored; getScaled yields a boxed Boolean that
 * is null when unset.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * The CT_LinearShadeProperties type of DrawingML.
 */
public class DrawingMLCTLinearShadeProperties extends DrawingMLObject {
	public DrawingMLSTPositiveFixedAngle ang = null;
	public Boolean scaled = null;

	public DrawingMLSTPositiveFixedAngle getAng() {
		return ang;
	}

	public Boolean getScaled() {
		return scaled;
	}
}
