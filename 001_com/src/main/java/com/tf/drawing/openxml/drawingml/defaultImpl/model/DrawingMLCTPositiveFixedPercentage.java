/*
 * Wraps one positive fixed percentage value, which is null until assigned and returned unchanged
 * by getVal.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * The CT_PositiveFixedPercentage type of DrawingML.
 */
public class DrawingMLCTPositiveFixedPercentage extends DrawingMLObject {
	public DrawingMLSTPositiveFixedPercentage val = null;

	public DrawingMLSTPositiveFixedPercentage getVal() {
		return val;
	}
}
