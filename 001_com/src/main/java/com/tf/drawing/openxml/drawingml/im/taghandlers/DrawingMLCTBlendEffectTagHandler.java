/*
 * Builds a blend effect model. start reads the blend mode as a plain string, getNewHandler passes
 * the first cont child to an effect container handler parented to this one, and notifyElementEnd
 * stores that container in the model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlendEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTBlendEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTBlendEffect>
{

    public DrawingMLCTBlendEffectTagHandler(DrawingMLImportContext context)
    {
        super(context);
        isReadCont = false;
    }

    @Override
    public final void start(String tagName, Attributes attributes)
    {
        super.start(tagName, attributes);
        object = new DrawingMLCTBlendEffect();
        if(attributes.getValue("blend") != null)
            object.blend = attributes.getValue("blend");
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String tagName)
    {
        DrawingMLTagHandler handler = null;
        // A second cont, or any other tag, gets null; the flag is set when the handler is created,
        // before the container is parsed.
        if(tagName.compareTo("cont") == 0 && !isReadCont)
        {
            handler = new DrawingMLCTEffectContainerTagHandler(context);
            handler.setParent(this);
            isReadCont = true;
        }
        return handler;
    }

    @Override
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler handler)
    {
        // Only the tag name is checked here, so the cast assumes the handler is the container
        // handler made in getNewHandler.
        if(tagName.compareTo("cont") == 0)
            object.cont = (DrawingMLCTEffectContainer)handler.getObject();
    }

    private boolean isReadCont;
}
