/*
 * Collects tab stops. start creates an empty list model, getNewHandler gives each tab child its
 * own DrawingMLCTTextTabStopTagHandler parented to this handler, and notifyElementEnd appends that
 * child's object to the list's tabs.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStopList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextTabStopListTagHandler extends DrawingMLTagHandler<DrawingMLCTTextTabStopList> {

	public DrawingMLCTTextTabStopListTagHandler(DrawingMLImportContext $context) {
		super($context);
		
	}

	public final void start(String $uri, Attributes $atts) {
		super.start($uri, $atts);
		
		object = new DrawingMLCTTextTabStopList();
		
		
	}


	public final DrawingMLTagHandler getNewHandler(String $uri) {
		// There is no read-once flag, so every tab element gets a fresh handler; three tab
		// children yield three list entries, appended in the order they end.
		if($uri.compareTo("tab") == 0) {
			DrawingMLCTTextTabStopTagHandler handler = new DrawingMLCTTextTabStopTagHandler(this.context);
			handler.setParent(this);
			return handler;
		}
		return null;
	}

	public final void notifyElementEnd(String $uri, DrawingMLTagHandler $handler) {
		if($uri.compareTo("tab") == 0) {
			object.tabs.add((DrawingMLCTTextTabStop)$handler.getObject());
		}
	}

}
