/*
 * Wraps a single percentage value that starts as null and is read back through getVal.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

/**
 * The CT_FixedPercentage type of DrawingML.
 */
public class DrawingMLCTFixedPercentage extends DrawingMLObject {
	public DrawingMLSTFixedPercentage val = null;

	public DrawingMLSTFixedPercentage getVal() {
		return val;
	}
}
