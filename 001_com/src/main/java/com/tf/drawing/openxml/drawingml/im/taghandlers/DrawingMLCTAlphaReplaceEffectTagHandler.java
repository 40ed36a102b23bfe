/*
 * Builds an alpha replace effect model from its element, parsing the optional a attribute as a
 * positive fixed percentage when the element starts.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaReplaceEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

public final class DrawingMLCTAlphaReplaceEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTAlphaReplaceEffect>
{

    public DrawingMLCTAlphaReplaceEffectTagHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    @Override
    public final void start(String tagName, Attributes attributes)
    {
        super.start(tagName, attributes);
        object = new DrawingMLCTAlphaReplaceEffect();
        // The attribute is looked up twice by the same name; when it is missing, the field keeps
        // the fresh object's initial value.
        if(attributes.getValue("a") != null)
            object.a = DrawingMLSTPositiveFixedPercentage.createObjectFromString(attributes.getValue("a"));
    }
}
