package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

import java.util.ArrayList;

/**
 * This element specifies that there is a wrapping polygon for this content. 
 * The polygon is defined by all points given in the element, and 
 * a line segment is drawn between each point in the order 
 * that they are listed. If an additional line drawing is needed to 
 * close the polygon, the first and last points given should be the same.
 *
 */

public final class DrawingMLImportCTWrapPath extends DrawingMLObject {
	
	// This element specifies the point at which the wrapping polygon shall begin. 
	// [Example: Consider the use where this element is used to define the wrapping polygon. 
	// <wp:start x="0" y="0"/> specifies that the wrapping polygon shall start at (in this case) the top left corner. end example]
	public DrawingMLCTPoint2D start = null;
	
	// This element specifies the end point of the polygon. 
	// [Example: Consider the use where this element is used to define the wrapping polygon. 
	// <wp:start x="0" y="0"/><wp:lineTo x="100" y="100"/> specifies that the
	// wrapping polygon shall traverse a straight line to 100 pixels to the right and down.
	// The units of measurement for this element are the same individual units 
	// of measurements used for the DrawingML extent element, 
	// and this element is preceded by a DrawingML extent element. end example]
	public ArrayList<DrawingMLCTPoint2D> lineTos = new ArrayList<DrawingMLCTPoint2D>();
	
	// This element specifies whether the wrapping polygon for the surrounding wrapped content has been edited. 
	// True means that the wrapping polygon has explicitly been edited.
	// False means that the wrapping polygon has not been explicitly edited.
	// If this attribute is omitted, then it shall be assumed to be false.
	public Boolean edited = null;
	
}
