/*
 * One gradient stop made of a color choice and a position value, both null until assigned and
 * returned as stored by the getters.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * The CT_GradientStop type of DrawingML.
 */
public class DrawingMLCTGradientStop extends DrawingMLObject {
	public DrawingMLEGColorChoice _EG_ColorChoice = null;
	public DrawingMLSTPositiveFixedPercentage pos = null;

	public DrawingMLEGColorChoice getEGColorChoice() {
		return _EG_ColorChoice;
	}

	public DrawingMLSTPositiveFixedPercentage getPos() {
		return pos;
	}
}
