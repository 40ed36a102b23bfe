/*
 * Pairs a color choice with a positive coordinate field, both null until assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * The CT_GlowEffect type of DrawingML.
 */
public class DrawingMLCTGlowEffect extends DrawingMLObject {
	public DrawingMLEGColorChoice _EG_ColorChoice = null;
	public DrawingMLSTPositiveCoordinate rad = null;
}
