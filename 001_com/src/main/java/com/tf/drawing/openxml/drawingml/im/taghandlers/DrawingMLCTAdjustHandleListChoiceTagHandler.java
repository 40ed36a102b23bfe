/*
 * Acts as an invisible wrapper for one adjust-handle choice. The list handler starts it under a
 * synthetic name, and it accepts one ahXY or ahPolar child and stores that child's object in its
 * own object. It then refuses further tags, so a new wrapper is made for the next handle.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjustHandleListChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPolarAdjustHandle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTXYAdjustHandle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTAdjustHandleListChoiceTagHandler
    extends DrawingMLElementContainerTagHandler<DrawingMLCTAdjustHandleListChoice> {

    /**
     * Set on the first accepted child; after that getNewHandler returns null, which makes the list
     * handler end this wrapper.
     */
    private boolean isReadObject = false;

    /**
     * 
     * @param context
     */
    public DrawingMLCTAdjustHandleListChoiceTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#start(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public final void start(String tagName, Attributes atts) {
        super.start(tagName, atts);
        this.object = new DrawingMLCTAdjustHandleListChoice();
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#getNewHandler(java.lang.String)
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String tagName) {
        // Example: for ahXY then ahPolar inside one list, the first wrapper takes ahXY; on ahPolar
        // its child slot is empty and this flag is set, so it returns null, is ended, and the list
        // builds a second wrapper for ahPolar.
        if(this.isReadObject == false) {
            DrawingMLTagHandler handler = null;
            if (tagName.compareTo("ahXY") == 0) {
                handler = new DrawingMLCTXYAdjustHandleTagHandler(this.context);
                handler.setParent(this);
                this.isReadObject = true;
            }
            
            else if (tagName.compareTo("ahPolar") == 0) {
                handler = new DrawingMLCTPolarAdjustHandleTagHandler(this.context);
                handler.setParent(this);
                this.isReadObject = true;
            }
            
            return handler;
        }
        else {
            return null;
        }
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#notifyElementEnd(java.lang.String, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler)
     */
    @Override
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler child) {
        // tagName is the child element's name as passed to its end by the import handler.
        if (tagName.compareTo("ahXY") == 0) {
            this.object.object = (DrawingMLCTXYAdjustHandle) child.getObject();
        }
        if (tagName.compareTo("ahPolar") == 0) {
            this.object.object = (DrawingMLCTPolarAdjustHandle) child.getObject();
        }
        super.notifyElementEnd(tagName, child);
    }
}
