/*
 * Pairs an optional color choice with a font collection index; both stay null until assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFontCollectionIndex;

/**
 * The CT_FontReference type of DrawingML.
 */
public class DrawingMLCTFontReference extends DrawingMLObject {
	public DrawingMLEGColorChoice _EG_ColorChoice = null;
	public DrawingMLSTFontCollectionIndex idx = null;
}
