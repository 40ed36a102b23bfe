/*
 * Builds an alpha outset effect model from its element, parsing the optional rad attribute as a
 * coordinate when the element starts.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaOutsetEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

public final class DrawingMLCTAlphaOutsetEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTAlphaOutsetEffect>
{

    public DrawingMLCTAlphaOutsetEffectTagHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    @Override
    public final void start(String tagName, Attributes attributes)
    {
        super.start(tagName, attributes);
        object = new DrawingMLCTAlphaOutsetEffect();
        // Without a rad attribute the field keeps the new object's initial value, because no
        // default string is parsed here, unlike the alpha modulate handler.
        if(attributes.getValue("rad") != null)
            object.rad = DrawingMLSTCoordinate.createObjectFromString(attributes.getValue("rad"));
    }
}
