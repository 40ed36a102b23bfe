/*
 * Builds a DrawingMLCTAlphaModulateEffect from its single cont child, handled by a
 * DrawingMLCTEffectContainerTagHandler whose finished object is stored when the cont element ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTAlphaModulateEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTAlphaModulateEffect> {

    /**
     * Limits the effect to one container; a second cont, like any other tag, gets null here and is
     * ignored by the import handler.
     */
    private boolean isReadCont = false;
    
    /**
     * 
     * @param context
     */
    public DrawingMLCTAlphaModulateEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#start(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public final void start(String tagName, Attributes atts) {
        super.start(tagName, atts);
        this.object = new DrawingMLCTAlphaModulateEffect();
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#getNewHandler(java.lang.String)
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String tagName) {
        DrawingMLTagHandler handler = null;
        // Unlike the wrapper-based handlers, the child here is the cont element itself, so it is
        // pushed directly and ended by its own closing tag.
        if ((tagName.compareTo("cont") == 0) && (this.isReadCont == false)) {
            handler = new DrawingMLCTEffectContainerTagHandler(this.context);
            handler.setParent(this);
            this.isReadCont = true;
        }
        return handler;
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#notifyElementEnd(java.lang.String, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler)
     */
    @Override
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler child) {
        // The child's end calls this with its own tag name cont, after its nested content has been
        // gathered.
        if (tagName.compareTo("cont") == 0) {
            this.object.cont = (DrawingMLCTEffectContainer) child.getObject();
        }
    }
}
