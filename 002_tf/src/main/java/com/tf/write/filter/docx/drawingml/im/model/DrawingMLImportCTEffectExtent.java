/*
 * Plain holder for the four per-side effect extent coordinates of a drawing; any side not set
 * stays null.
 */
package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

public final class DrawingMLImportCTEffectExtent extends DrawingMLObject {

	// left, top, right, bottom
	public DrawingMLSTCoordinate l = null;
	public DrawingMLSTCoordinate t = null;
	public DrawingMLSTCoordinate r = null;
	public DrawingMLSTCoordinate b = null;

}
