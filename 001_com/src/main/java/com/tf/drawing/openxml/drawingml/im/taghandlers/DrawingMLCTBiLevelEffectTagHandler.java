/*
 * Builds a bi-level effect model from its element, parsing the optional thresh attribute as a
 * positive fixed percentage when the element starts.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBiLevelEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

public final class DrawingMLCTBiLevelEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTBiLevelEffect>
{

    public DrawingMLCTBiLevelEffectTagHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    @Override
    public final void start(String tagName, Attributes attributes)
    {
        super.start(tagName, attributes);
        object = new DrawingMLCTBiLevelEffect();
        // No default is applied for a missing thresh, so the field keeps the new object's initial
        // value, and the attribute is looked up twice.
        if(attributes.getValue("thresh") != null)
            object.thresh = DrawingMLSTPositiveFixedPercentage.createObjectFromString(attributes.getValue("thresh"));
    }
}
