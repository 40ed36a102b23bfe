/*
 * Wraps exactly one path command, which is close, moveTo, lnTo, arcTo, quadBezTo or cubicBezTo, in
 * a DrawingMLCTPath2DChoice. getNewHandler picks the matching child handler for the first
 * recognised element name. notifyElementEnd stores that child's parsed result as the choice's
 * single value and then passes the event on to the container base class. The path handler creates
 * a new wrapper of this kind for each child element it is asked about.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DClose;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTPath2DChoiceTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLCTPath2DChoice> {

    public DrawingMLCTPath2DChoiceTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String paramName, Attributes paramAtts) {
	super.start(paramName, paramAtts);
	// start only creates the empty model; the command itself is filled in later by
	// notifyElementEnd.
	object = new DrawingMLCTPath2DChoice();
    }

    /**
     * Latches after the first recognised command, so one choice never hands out a second segment
     * handler; further elements get null.
     */
    private boolean isReadObject = false;
    public final DrawingMLTagHandler getNewHandler(String paramName) {
	DrawingMLTagHandler localObject = null;
	if(!isReadObject) {
	    // The names are all different, so at most one branch below matches even though they are
	    // not chained with else.
	    if (paramName.compareTo("close") == 0) {
	        // close carries no data, so a generic empty-element handler is used to consume it.
	        localObject = new DrawingMLCTEmptyElementTagHandler(context);
		localObject.setParent(this);
		isReadObject = true;
	    }
	    if (paramName.compareTo("moveTo") == 0) {
	        localObject = new DrawingMLCTPath2DMoveToTagHandler(context);
		localObject.setParent(this);
		isReadObject = true;
	    }
	    if (paramName.compareTo("lnTo") == 0) {
	        localObject = new DrawingMLCTPath2DLineToTagHandler(context);
		localObject.setParent(this);
		isReadObject = true;
	    }
	    if (paramName.compareTo("arcTo") == 0) {
	        localObject = new DrawingMLCTPath2DArcToTagHandler(context);
		localObject.setParent(this);
		isReadObject = true;
	    }
	    if (paramName.compareTo("quadBezTo") == 0) {
	        localObject = new DrawingMLCTPath2DQuadBezierToTagHandler(context);
		localObject.setParent(this);
		isReadObject = true;
	    }
	    if (paramName.compareTo("cubicBezTo") == 0) {
	        localObject = new DrawingMLCTPath2DCubicBezierToTagHandler(context);
		localObject.setParent(this);
		isReadObject = true;
	    }
	}
	return localObject;
    }

    public final void notifyElementEnd(String paramName, DrawingMLTagHandler paramHandler) {
	if (paramName.compareTo("close") == 0) {
	    // For close the child handler's object is not read; a fresh DrawingMLCTPath2DClose stands
	    // for the segment.
	    object.object = new DrawingMLCTPath2DClose();
	}
	if (paramName.compareTo("moveTo") == 0) {
	    object.object = (DrawingMLCTPath2DMoveTo) paramHandler.getObject();
	}
	if (paramName.compareTo("lnTo") == 0) {
	    object.object = (DrawingMLCTPath2DLineTo) paramHandler.getObject();
	}
	if (paramName.compareTo("arcTo") == 0) {
	    object.object = (DrawingMLCTPath2DArcTo) paramHandler.getObject();
	}
	if (paramName.compareTo("quadBezTo") == 0) {
	    object.object = (DrawingMLCTPath2DQuadBezierTo) paramHandler.getObject();
	}
	if (paramName.compareTo("cubicBezTo") == 0) {
	    object.object = (DrawingMLCTPath2DCubicBezierTo) paramHandler.getObject();
	}
	// Runs after the segment is stored, and for every child name, including names none of the
	// branches above match.
	super.notifyElementEnd(paramName, paramHandler);
    }
}
