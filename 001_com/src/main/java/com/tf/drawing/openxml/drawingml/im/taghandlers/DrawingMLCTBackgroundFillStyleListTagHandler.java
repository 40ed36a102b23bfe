/*
 * Builds a background fill style list by routing each fill child element through a fill properties
 * group handler and appending that group's result to the list when the group ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTBackgroundFillStyleListTagHandler extends DrawingMLTagHandler<DrawingMLCTBackgroundFillStyleList>
{

    public DrawingMLCTBackgroundFillStyleListTagHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    @Override
    public final void start(String tagName, Attributes attributes)
    {
        super.start(tagName, attributes);
        object = new DrawingMLCTBackgroundFillStyleList();
    }

    @Override
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler handler)
    {
        // This matches the synthetic name that getNewHandler passes to the group handler's start,
        // so each fill group that ends adds one entry through addEGFillProperties.
        if(tagName.compareTo("_EG_FillProperties") == 0)
            object.addEGFillProperties((DrawingMLEGFillProperties)handler.getObject());
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String tagName)
    {
        // the fill properties group handler is inserted between this handler and the child handler
        DrawingMLTagHandler handler = null;
        // A new group handler is made for every child tag, even when no fill handler matches; in
        // that case it is never parented or started, and null is returned.
        DrawingMLEGFillPropertiesTagHandler fillPropertiesHandler = new DrawingMLEGFillPropertiesTagHandler(context);
        DrawingMLTagHandler childHandler = fillPropertiesHandler.getHandler(tagName);
        if(childHandler != null)
        {
            fillPropertiesHandler.setParent(this);
            fillPropertiesHandler.start("_EG_FillProperties", null);
            handler = childHandler;
        }
        return handler;
    }
}
