/*
 * Gathers the path elements of a path list into a DrawingMLCTPath2DList. Every path child gets a
 * fresh DrawingMLCTPath2DTagHandler, and when that child ends its DrawingMLCTPath2D is appended
 * through addPath. This handler sets no upper bound on the number of paths, and names other than
 * path get no handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTPath2DListTagHandler extends DrawingMLTagHandler<DrawingMLCTPath2DList> {

    public DrawingMLCTPath2DListTagHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    public final void start(String paramName, Attributes paramAtts) {
	super.start(paramName, paramAtts);
	// The list starts empty and stays empty if the element has no path children.
	object = new DrawingMLCTPath2DList();
    }

    public final DrawingMLTagHandler getNewHandler(String paramName) {
	DrawingMLCTPath2DTagHandler tagHandler = null;
	if (paramName.compareTo("path") == 0) {
	    tagHandler = new DrawingMLCTPath2DTagHandler(context);
	    tagHandler.setParent(this);
	}
        return tagHandler;
    }

    public final void notifyElementEnd(String paramName, DrawingMLTagHandler paramHandler) {
	if (paramName.compareTo("path") == 0) {
            object.addPath((DrawingMLCTPath2D) paramHandler.getObject());
	}
    }
}
