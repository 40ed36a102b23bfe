/*
 * Builds a DrawingMLCTAdjustHandleList by wrapping each handle element in a
 * DrawingMLCTAdjustHandleListChoiceTagHandler and appending each wrapper's object when the wrapper
 * reports back.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjustHandleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjustHandleListChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTAdjustHandleListTagHandler extends DrawingMLTagHandler<DrawingMLCTAdjustHandleList> {

    /**
     * 
     * @param context
     */
    public DrawingMLCTAdjustHandleListTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#start(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public final void start(String tagName, Attributes atts) {
        super.start(tagName, atts);
        this.object = new DrawingMLCTAdjustHandleList();
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#notifyElementEnd(java.lang.String, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler)
     */
    @Override
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler child) {
        // The same synthetic name is given to each wrapper's start in getNewHandler; keep the two
        // strings identical.
        if (tagName.compareTo("_CT_AdjustHandleListChoice") == 0) {
            this.object._CT_AdjustHandleListChoices.add((DrawingMLCTAdjustHandleListChoice) child.getObject());
        }
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#getNewHandler(java.lang.String)
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String tagName) {
        DrawingMLTagHandler child = null;
        // A fresh wrapper is asked first and kept only if it accepts the tag; otherwise it is
        // dropped and null is returned, so tags other than ahXY and ahPolar are ignored.
        DrawingMLCTAdjustHandleListChoiceTagHandler unKnownHandler = new DrawingMLCTAdjustHandleListChoiceTagHandler(this.context);
        child = unKnownHandler.getHandler(tagName);
        
        if (child != null) {
            // The inner ahXY or ahPolar handler is what gets returned and pushed; the wrapper
            // stays off the stack and is ended later by this handler's getHandler or end. The
            // wrapper's start gets null attributes.
            unKnownHandler.setParent(this);
            unKnownHandler.start("_CT_AdjustHandleListChoice", null);
        }

        return child;
    }
}
