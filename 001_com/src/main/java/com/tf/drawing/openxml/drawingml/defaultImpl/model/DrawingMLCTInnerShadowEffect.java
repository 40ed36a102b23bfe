/*
 * Holds a shadow's color choice together with blurRad, dir and dist; blurRad and dist share the
 * positive coordinate type, while dir is an angle.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * The CT_InnerShadowEffect type of DrawingML.
 */
public class DrawingMLCTInnerShadowEffect extends DrawingMLObject {
	public DrawingMLEGColorChoice _EG_ColorChoice = null;
	public DrawingMLSTPositiveCoordinate blurRad = null;
	public DrawingMLSTPositiveFixedAngle dir = null;
	public DrawingMLSTPositiveCoordinate dist = null;
}
