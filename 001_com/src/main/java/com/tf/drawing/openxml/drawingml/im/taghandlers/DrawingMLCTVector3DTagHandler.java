/*
 * Builds a 3D vector model from its dx, dy and dz attributes, each parsed through
 * DrawingMLSTCoordinate.createObjectFromString when present. An absent component leaves its field
 * untouched.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTVector3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

public final class DrawingMLCTVector3DTagHandler extends DrawingMLTagHandler<DrawingMLCTVector3D> {

	public DrawingMLCTVector3DTagHandler(DrawingMLImportContext $context) {
		super($context);
		
	}

	public final void start(String $uri, Attributes $atts) {
		super.start($uri, $atts);
		
		object = new DrawingMLCTVector3D();
		
		
		if($atts.getValue("dx") != null) {
			object.dx = DrawingMLSTCoordinate.createObjectFromString($atts.getValue("dx"));
		}
		if($atts.getValue("dy") != null) {
			object.dy = DrawingMLSTCoordinate.createObjectFromString($atts.getValue("dy"));
		}
		if($atts.getValue("dz") != null) {
			object.dz = DrawingMLSTCoordinate.createObjectFromString($atts.getValue("dz"));
		}
	}
}
