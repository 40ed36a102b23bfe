/*
 * Builds a text spacing point model from an element's attributes: start creates a fresh
 * DrawingMLCTTextSpacingPoint and, when a val attribute exists, stores its integer value in a
 * simple-type holder.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPoint;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPoint;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextSpacingPointTagHandler extends DrawingMLTagHandler<DrawingMLCTTextSpacingPoint> {

	public DrawingMLCTTextSpacingPointTagHandler(DrawingMLImportContext $context) {
		super($context);
		
	}

	public final void start(String $uri, Attributes $atts) {
		super.start($uri, $atts);
		
		object = new DrawingMLCTTextSpacingPoint();
		
		
		// Without val, the model's val field is never touched. With val="1200", the holder's value
		// becomes 1200; a non-integer string makes Integer.parseInt throw NumberFormatException.
		if($atts.getValue("val") != null) {
			DrawingMLSTTextSpacingPoint point = new DrawingMLSTTextSpacingPoint();
			point.value = Integer.parseInt($atts.getValue("val"));
			object.val = point;
		}
	}

}
