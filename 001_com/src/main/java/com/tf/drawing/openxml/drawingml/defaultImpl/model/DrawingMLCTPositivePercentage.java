/*
 * Wraps one positive percentage value, which is null until assigned and returned unchanged by
 * getVal.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * The CT_PositivePercentage type of DrawingML.
 */
public class DrawingMLCTPositivePercentage extends DrawingMLObject {
	public DrawingMLSTPositivePercentage val = null;

	public DrawingMLSTPositivePercentage getVal() {
		return val;
	}
}
