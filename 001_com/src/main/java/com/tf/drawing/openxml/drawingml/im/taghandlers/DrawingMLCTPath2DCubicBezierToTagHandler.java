/*
 * Collects the points of a cubicBezTo command into a DrawingMLCTPath2DCubicBezierTo. Each pt child
 * gets its own DrawingMLCTAdjPoint2DTagHandler, and each finished point is appended through addPt
 * when that child ends. Unlike the moveTo and lnTo handlers, this handler sets no limit on how
 * many points it accepts.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTPath2DCubicBezierToTagHandler extends DrawingMLTagHandler<DrawingMLCTPath2DCubicBezierTo> {
    
    public DrawingMLCTPath2DCubicBezierToTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String paramName, Attributes paramAtts) {
	super.start(paramName, paramAtts);
	object = new DrawingMLCTPath2DCubicBezierTo();
    }

    public final void notifyElementEnd(String paramName, DrawingMLTagHandler paramHandler) {
	if (paramName.compareTo("pt") == 0) {
            object.addPt((DrawingMLCTAdjPoint2D) paramHandler.getObject());
	}
    }

    public final DrawingMLTagHandler getNewHandler(String paramName) {
	DrawingMLCTAdjPoint2DTagHandler tagHandler = null;
	// Any name other than pt yields null, so only point children are parsed here.
	if (paramName.compareTo("pt") == 0) {
	    tagHandler = new DrawingMLCTAdjPoint2DTagHandler(context);
	    tagHandler.setParent(this);
	}
        return tagHandler;
    }
    
}
