/*
 * Reads an XY adjust handle. start copies the X and Y guide references as raw strings and parses
 * their min and max limits as adjustable coordinates. getNewHandler supplies a single
 * adjustable-point handler for the pos child, and notifyElementEnd stores that point on the model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTXYAdjustHandle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

public final class DrawingMLCTXYAdjustHandleTagHandler extends DrawingMLTagHandler<DrawingMLCTXYAdjustHandle> {
	/**
	 * Set when the pos handler is handed out, so only the first pos child gets a handler and any
	 * later one gets null.
	 */
	private boolean isReadPos = false;
	public DrawingMLCTXYAdjustHandleTagHandler(DrawingMLImportContext $context) {
		super($context);
	}
	public final void start(String $uri, Attributes $atts) {
		super.start($uri, $atts);
		
		object = new DrawingMLCTXYAdjustHandle();
		
		
		// The X and Y attribute groups are read independently: an element with only gdRefY and
		// minY sets just those two fields and leaves the other four untouched.
		if($atts.getValue("gdRefX") != null) {
			object.gdRefX = $atts.getValue("gdRefX");
		}
		if($atts.getValue("minX") != null) {
			object.minX = DrawingMLSTAdjCoordinate.createObjectFromString($atts.getValue("minX"));
		}
		if($atts.getValue("maxX") != null) {
			object.maxX = DrawingMLSTAdjCoordinate.createObjectFromString($atts.getValue("maxX"));
		}
		
		if($atts.getValue("gdRefY") != null) {
			object.gdRefY = $atts.getValue("gdRefY");
		}
		if($atts.getValue("minY") != null) {
			object.minY = DrawingMLSTAdjCoordinate.createObjectFromString($atts.getValue("minY"));
		}
		if($atts.getValue("maxY") != null) {
			object.maxY = DrawingMLSTAdjCoordinate.createObjectFromString($atts.getValue("maxY"));
		}
	}
	public final DrawingMLTagHandler getNewHandler(String $uri) {
		if($uri.compareTo("pos") == 0 && isReadPos == false) {
			DrawingMLCTAdjPoint2DTagHandler handler = new DrawingMLCTAdjPoint2DTagHandler(this.context);
			handler.setParent(this);
			isReadPos = true;
			return handler;
		}
		return null;
	}
	public final void notifyElementEnd(String $uri, DrawingMLTagHandler $handler) {
		if($uri.compareTo("pos") == 0) {
			object.pos = (DrawingMLCTAdjPoint2D)$handler.getObject();
		}
	}
}
