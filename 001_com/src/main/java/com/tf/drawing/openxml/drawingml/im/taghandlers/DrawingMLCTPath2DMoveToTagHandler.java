/*
 * Reads a moveTo command into a DrawingMLCTPath2DMoveTo, which holds the point where the next
 * segment starts. Only the first pt child is given a DrawingMLCTAdjPoint2DTagHandler, and its
 * finished point is stored in the model's pt field when that child ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTPath2DMoveToTagHandler extends DrawingMLTagHandler<DrawingMLCTPath2DMoveTo> {
    public DrawingMLCTPath2DMoveToTagHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    public final void start(String paramName, Attributes paramAtts) {
	super.start(paramName, paramAtts);
	object = new DrawingMLCTPath2DMoveTo();
    }

    /**
     * Flips to true after the first pt, so any later pt element receives no handler and the first
     * point is the one that is kept.
     */
    private boolean isReadPt = false;
    public final DrawingMLTagHandler getNewHandler(String paramName) {
	DrawingMLCTAdjPoint2DTagHandler tagHandler = null;
	if(!isReadPt) {
	    if (paramName.compareTo("pt") == 0) {
		tagHandler = new DrawingMLCTAdjPoint2DTagHandler(context);
		tagHandler.setParent(this);
		isReadPt = true;
	    }
	}
        return tagHandler;
    }

    public final void notifyElementEnd(String paramName, DrawingMLTagHandler paramHandler) {
	if (paramName.compareTo("pt") == 0) {
	    object.pt = (DrawingMLCTAdjPoint2D) paramHandler.getObject();
	}
    }
}
