/*
 * Builds a DrawingMLCTAlphaInverseEffect holding at most one color. The color is read through a
 * DrawingMLEGColorChoiceTagHandler wrapper that is started under a synthetic name and reports its
 * object back when ended.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaInverseEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTAlphaInverseEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTAlphaInverseEffect> {

    /**
     * Set once a wrapper accepts a tag; later tags its wrapper rejects are not offered to a new
     * one and are ignored.
     */
    private boolean isRead_EG_ColorChoice = false;

    /**
     * 
     * @param context
     */
    public DrawingMLCTAlphaInverseEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#start(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public final void start(String tagName, Attributes atts) {
        super.start(tagName, atts);
        this.object = new DrawingMLCTAlphaInverseEffect();
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#notifyElementEnd(java.lang.String, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler)
     */
    @Override
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler child) {
        // Matches the synthetic name passed to the wrapper's start below.
        if      (tagName.compareTo("_EG_ColorChoice") == 0) {
            this.object._EG_ColorChoice  = (DrawingMLEGColorChoice) child.getObject();
        }
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#getNewHandler(java.lang.String)
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String tagName) {
        DrawingMLTagHandler child = null;

        if (this.isRead_EG_ColorChoice == false) {
            // The wrapper decides which tags are colors; it is linked and started only if it
            // returns a handler, which is then pushed in its place. The wrapper's start gets null
            // attributes.
            DrawingMLEGColorChoiceTagHandler unKnownHandler = new DrawingMLEGColorChoiceTagHandler(this.context);
            child = unKnownHandler.getHandler(tagName);
            if (child != null) {
                unKnownHandler.setParent(this);
                unKnownHandler.start("_EG_ColorChoice", null);
                this.isRead_EG_ColorChoice = true;
            }
        }

        return child;
    }
}
