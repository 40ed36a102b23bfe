/*
 * Builds a regular text run model from a run element. start creates an empty run, getNewHandler
 * gives the rPr and t children their own child handlers, and notifyElementEnd copies each child's
 * finished object into the run's rPr or t field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLStringTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTRegularTextRunTagHandler extends DrawingMLTagHandler<DrawingMLCTRegularTextRun> {
/**
 * Set when the first rPr child handler is made, so a later rPr in the same run gets no handler;
 * isReadT does the same for t.
 */
private boolean isReadRPr = false;
private boolean isReadT = false;

public DrawingMLCTRegularTextRunTagHandler(DrawingMLImportContext context) {
    super(context);
}

public final void start(String tagName, Attributes attrs) {
    super.start(tagName, attrs);
    this.object = new DrawingMLCTRegularTextRun();
}

@Override
public final DrawingMLTagHandler getNewHandler(String localName) {
    DrawingMLTagHandler handler = null;

    // Only the first occurrence of each of the two names gets a handler. A repeat, or any other
    // name, leaves handler null, and null is returned.
    if (localName.compareTo("rPr") == 0) {
        if(!isReadRPr) {
            handler = new DrawingMLCTTextCharacterPropertiesTagHandler(context);
            handler.setParent(this);
            isReadRPr = true;
        }
    }
    else if (localName.compareTo("t") == 0) {
        if(!isReadT) {
            handler = new DrawingMLStringTagHandler();
            handler.setParent(this);
            isReadT = true;
        }
    }

    return handler;
}

public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
    // The cast relies on the ending handler being the properties handler made for rPr in
    // getNewHandler; t is likewise cast to String.
    if (localName.compareTo("rPr") == 0) {
        this.object.rPr = (DrawingMLCTTextCharacterProperties)handler.getObject();
    } 
    if (localName.compareTo("t") == 0) {
        this.object.t = (String)handler.getObject();
    }
}
}
