/*
 * Gathers a gradient fill's shading properties, stop list, tile rectangle, flip string and
 * rotation flag, and each getter returns its field unchanged.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_GradientFillProperties type of DrawingML.
 */
public class DrawingMLCTGradientFillProperties extends DrawingMLObject {
	public DrawingMLEGShadeProperties _EG_ShadeProperties = null;
	public String flip = null;
	public DrawingMLCTGradientStopList gsLst = null;
	public Boolean rotWithShape = null;
	public DrawingMLCTRelativeRect tileRect = null;

	public DrawingMLEGShadeProperties getEGShadeProperties() {
		return _EG_ShadeProperties;
	}

	public String getFlip() {
		return flip;
	}

	public DrawingMLCTGradientStopList getGsLst() {
		return gsLst;
	}

	/**
	 * Null when unset, so unboxing it to boolean would throw NullPointerException.
	 */
	public Boolean getRotWithShape() {
		return rotWithShape;
	}

	public DrawingMLCTRelativeRect getTileRect() {
		return tileRect;
	}
}
