/*
 * Holds one effect style's effect properties plus an optional 3D scene and 3D shape. All three
 * start null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_EffectStyleItem type of DrawingML.
 */
public class DrawingMLCTEffectStyleItem extends DrawingMLObject {
	public DrawingMLEGEffectProperties _EG_EffectProperties = null;
	public DrawingMLCTScene3D scene3d = null;
	public DrawingMLCTShape3D sp3d = null;
}
