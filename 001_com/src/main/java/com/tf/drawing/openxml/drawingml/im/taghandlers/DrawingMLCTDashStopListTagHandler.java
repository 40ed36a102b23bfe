/*
 * Collects ds children into the dash-stop list's dss, in document order. Each child is parsed by
 * its own dash-stop handler and appended when it ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStopList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTDashStopListTagHandler extends DrawingMLTagHandler<DrawingMLCTDashStopList>{

	public DrawingMLCTDashStopListTagHandler(DrawingMLImportContext context) {
		super(context);
	}
    
	@Override
	public final void start(String localName, Attributes attrs) {
		super.start(localName, attrs);
		object = new DrawingMLCTDashStopList();
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String localName) {
		DrawingMLCTDashStopTagHandler handler = null;
        // Other child names get a null handler and are not parsed.
        if(localName.compareTo("ds")==0){
            handler = new DrawingMLCTDashStopTagHandler(context);
            handler.setParent(this);
        }
        return handler;
	}

	@Override
	public final void notifyElementEnd(String localName, DrawingMLTagHandler lastChildHandler) {
		if(localName.compareTo("ds")==0){
			// Every ds is appended, including repeats, so the list keeps document order and
			// length.
			object.dss.add((DrawingMLCTDashStop)lastChildHandler.getObject());
		}
	}

}
