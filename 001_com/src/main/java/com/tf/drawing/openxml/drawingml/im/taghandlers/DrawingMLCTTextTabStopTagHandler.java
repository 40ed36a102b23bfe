/*
 * Fills a tab stop model from its attributes. pos is parsed through
 * DrawingMLSTCoordinate32.createObjectFromString and algn is copied as the raw string, each only
 * when present, so an absent attribute leaves its field untouched.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStop;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextTabStopTagHandler extends DrawingMLTagHandler<DrawingMLCTTextTabStop> {

	public DrawingMLCTTextTabStopTagHandler(DrawingMLImportContext $context) {
		super($context);
		
	}

	public final void start(String $uri, Attributes $atts) {
		super.start($uri, $atts);
		
		object = new DrawingMLCTTextTabStop();
		
		
		if($atts.getValue("pos") != null) {
			object.pos = DrawingMLSTCoordinate32.createObjectFromString($atts.getValue("pos"));
		}
		if($atts.getValue("algn") != null) {
			object.algn = $atts.getValue("algn");
		}
	}

}
