/*
 * Wraps one positive fixed angle value, which is null until assigned and returned unchanged by
 * getVal.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * The CT_PositiveFixedAngle type of DrawingML.
 */
public class DrawingMLCTPositiveFixedAngle extends DrawingMLObject {
	public DrawingMLSTPositiveFixedAngle val = null;

	public DrawingMLSTPositiveFixedAngle getVal() {
		return val;
	}
}
