/*
 * Holds a pos point, minAng and maxAng angles, minR and maxR coordinates, and gdRefAng and gdRefR
 * as plain strings; all fields are public and start null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * The CT_PolarAdjustHandle type of DrawingML.
 */
public class DrawingMLCTPolarAdjustHandle extends DrawingMLObject {
	public String gdRefAng = null;
	public String gdRefR = null;
	public DrawingMLSTAdjAngle maxAng = null;
	public DrawingMLSTAdjCoordinate maxR = null;
	public DrawingMLSTAdjAngle minAng = null;
	public DrawingMLSTAdjCoordinate minR = null;
	public DrawingMLCTAdjPoint2D pos = null;
}
