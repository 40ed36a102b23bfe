/*
 * Holds the two percentage values of one dash stop, d and sp. Each stays null until it is
 * assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * The CT_DashStop type of DrawingML.
 */
public class DrawingMLCTDashStop extends DrawingMLObject {
	public DrawingMLSTPositivePercentage d = null;
	public DrawingMLSTPositivePercentage sp = null;
}
