/*
 * Wraps one percentage value, which is null until assigned and returned unchanged by getVal.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/**
 * The CT_Percentage type of DrawingML.
 */
public class DrawingMLCTPercentage extends DrawingMLObject {
	public DrawingMLSTPercentage val = null;

	public DrawingMLSTPercentage getVal() {
		return val;
	}
}
