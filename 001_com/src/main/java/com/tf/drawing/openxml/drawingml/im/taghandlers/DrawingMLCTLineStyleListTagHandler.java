/*
 * Collects a list of line styles. Each "ln" child is parsed by its own
 * DrawingMLCTLinePropertiesTagHandler, and when it ends its model is appended to the list. Unlike
 * the single-use children in neighbouring handlers, ln has no read-once flag, so any number may
 * appear and they are kept in document order.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTLineStyleListTagHandler extends DrawingMLTagHandler<DrawingMLCTLineStyleList>{
    
    public DrawingMLCTLineStyleListTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        
        object = new DrawingMLCTLineStyleList();
    }

    public DrawingMLTagHandler getNewHandler(String name) {

        DrawingMLTagHandler handler = null;

        // Any other child name gets a null handler.
        if (name.compareTo("ln") == 0) {
            DrawingMLCTLinePropertiesTagHandler linesPropertiesHandler = new DrawingMLCTLinePropertiesTagHandler(context);
            handler = linesPropertiesHandler;
            linesPropertiesHandler.setParent(this);
        }

        return handler;
    }
 
    public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
        
        if(name.compareTo("ln") == 0){
            object.addLn((DrawingMLCTLineProperties) handler.getObject());
        }
    }
}
