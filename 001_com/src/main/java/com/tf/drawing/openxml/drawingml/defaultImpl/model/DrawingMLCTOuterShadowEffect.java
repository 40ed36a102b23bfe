/*
 * Holds a color choice, blurRad, dir, dist, kx, ky, sx, sy, an algn string and a rotWithShape
 * flag; every getter returns its field as stored, so a null result means the field was never
 * assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * The CT_OuterShadowEffect type of DrawingML.
 */
public class DrawingMLCTOuterShadowEffect extends DrawingMLObject {
	public DrawingMLEGColorChoice _EG_ColorChoice = null;
	public String algn = null;
	public DrawingMLSTPositiveCoordinate blurRad = null;
	/**
	 * dir is a positive fixed angle, unlike kx and ky.
	 */
	public DrawingMLSTPositiveFixedAngle dir = null;
	public DrawingMLSTPositiveCoordinate dist = null;
	/**
	 * kx and ky use fixed angles, while sx and sy use percentages.
	 */
	public DrawingMLSTFixedAngle kx = null;
	public DrawingMLSTFixedAngle ky = null;
	public Boolean rotWithShape = null;
	public DrawingMLSTPercentage sx = null;
	public DrawingMLSTPercentage sy = null;

	public String getAlgn() {
		return algn;
	}

	public DrawingMLSTPositiveCoordinate getBlurRad() {
		return blurRad;
	}

	public DrawingMLSTPositiveFixedAngle getDir() {
		return dir;
	}

	public DrawingMLSTPositiveCoordinate getDist() {
		return dist;
	}

	public DrawingMLEGColorChoice getEGColorChoice() {
		return _EG_ColorChoice;
	}

	public DrawingMLSTFixedAngle getKx() {
		return kx;
	}

	public DrawingMLSTFixedAngle getKy() {
		return ky;
	}

	/**
	 * Boxed flag that is null when unset, so unboxing it without a check throws
	 * NullPointerException.
	 */
	public Boolean getRotWithShape() {
		return rotWithShape;
	}

	public DrawingMLSTPercentage getSx() {
		return sx;
	}

	public DrawingMLSTPercentage getSy() {
		return sy;
	}
}
