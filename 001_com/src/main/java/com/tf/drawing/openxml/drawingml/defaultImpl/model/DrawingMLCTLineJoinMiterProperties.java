/*
 * Holds a single positive percentage in lim, null until assigned; no getter exists.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * The CT_LineJoinMiterProperties type of DrawingML.
 */
public class DrawingMLCTLineJoinMiterProperties extends DrawingMLObject {
	public DrawingMLSTPositivePercentage lim = null;
}
