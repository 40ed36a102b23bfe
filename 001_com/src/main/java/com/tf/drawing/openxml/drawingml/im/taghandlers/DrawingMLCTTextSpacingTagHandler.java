/*
 * Reads a text spacing element whose child is either a percentage (spcPct) or a point value
 * (spcPts). start creates the empty model, and getNewHandler hands out at most one child handler
 * per kind. notifyElementEnd stores the finished child's object into the model's single object
 * field, then passes the event on to the base class.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacing;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPercent;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPoint;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextSpacingTagHandler extends DrawingMLTagHandler<DrawingMLCTTextSpacing> {
	/**
	 * Each flag is set once its handler has been handed out, so a repeated spcPct or spcPts child
	 * gets null instead of a second handler.
	 */
	private boolean isReadSpcPct = false;
	private boolean isReadSpcPts = false;
	public DrawingMLCTTextSpacingTagHandler(DrawingMLImportContext $context) {
		super($context);
		
	}

	public final void start(String $uri, Attributes $atts) {
		super.start($uri, $atts);
		
		object = new DrawingMLCTTextSpacing();
		
		
	}

	public final DrawingMLTagHandler getNewHandler(String $uri) {
		if($uri.compareTo("spcPct") == 0 && isReadSpcPct == false) {
			DrawingMLCTTextSpacingPercentTagHandler handler = new DrawingMLCTTextSpacingPercentTagHandler(this.context);
			handler.setParent(this);
			isReadSpcPct = true;
			return handler;
		}
		if($uri.compareTo("spcPts") == 0 && isReadSpcPts == false) {
			DrawingMLCTTextSpacingPointTagHandler handler = new DrawingMLCTTextSpacingPointTagHandler(this.context);
			handler.setParent(this);
			isReadSpcPts = true;
			return handler;
		}
		return null;
	}

	public final void notifyElementEnd(String $uri, DrawingMLTagHandler $handler) {
		// Both branches write the same field, so if both kinds appear, the one that ends last
		// wins: spcPct followed by spcPts leaves the point object in place.
		if($uri.compareTo("spcPct") == 0) {
			object.object = (DrawingMLCTTextSpacingPercent)$handler.getObject();
		}
		if($uri.compareTo("spcPts") == 0) {
			object.object = (DrawingMLCTTextSpacingPoint)$handler.getObject();
		}
		super.notifyElementEnd($uri, $handler);
	}

}
