/*
 * Builds a DrawingMLCTGeomRect when the element starts, parsing each of the l, t, r and b
 * attributes as an adjustable coordinate. An absent attribute leaves the matching field untouched.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

/**
 * CT_GeomRect
 */
public final class DrawingMLCTGeomRectTagHandler extends DrawingMLTagHandler<DrawingMLCTGeomRect> {

	public DrawingMLCTGeomRectTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qname, Attributes attributes) {
	    
		super.start(qname, attributes);
	    
		// A fresh model object is made for each element, so values from one rect never carry into
		// the next.
		object = new DrawingMLCTGeomRect();
		
		if (attributes.getValue("l") != null) {
			object.l = DrawingMLSTAdjCoordinate.createObjectFromString(attributes.getValue("l"));
		}
		
		if (attributes.getValue("t") != null) {
			object.t = DrawingMLSTAdjCoordinate.createObjectFromString(attributes.getValue("t"));
		}
		
		if (attributes.getValue("r") != null) {
			object.r = DrawingMLSTAdjCoordinate.createObjectFromString(attributes.getValue("r"));
		}
		
		if (attributes.getValue("b") != null) {
			object.b = DrawingMLSTAdjCoordinate.createObjectFromString(attributes.getValue("b"));
		}
	}
}
