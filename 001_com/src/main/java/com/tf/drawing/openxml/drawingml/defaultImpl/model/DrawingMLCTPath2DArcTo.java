/*
 * Holds an arc command's hR and wR coordinates and its stAng and swAng angles, all adjustable
 * types returned unchanged by their getters.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * The CT_Path2DArcTo type of DrawingML.
 */
public class DrawingMLCTPath2DArcTo extends DrawingMLObject {
	/**
	 * Field names are case sensitive: hR and wR are read through getHR and getWR.
	 */
	public DrawingMLSTAdjCoordinate hR = null;
	public DrawingMLSTAdjAngle stAng = null;
	public DrawingMLSTAdjAngle swAng = null;
	public DrawingMLSTAdjCoordinate wR = null;

	public DrawingMLSTAdjCoordinate getHR() {
		return hR;
	}

	public DrawingMLSTAdjAngle getStAng() {
		return stAng;
	}

	public DrawingMLSTAdjAngle getSwAng() {
		return swAng;
	}

	public DrawingMLSTAdjCoordinate getWR() {
		return wR;
	}
}
