/*
 * Turns an alpha modulate fixed effect element into its model object by reading one percentage
 * attribute when the element starts; this handler has no child elements to handle.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

public final class DrawingMLCTAlphaModulateFixedEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTAlphaModulateFixedEffect>
{

    public DrawingMLCTAlphaModulateFixedEffectTagHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    @Override
    public final void start(String tagName, Attributes attributes)
    {
        super.start(tagName, attributes);
        // A new model object is made on every start, after the base class start has run, so no
        // value from an earlier element carries over; the amt string, whether read or defaulted,
        // is parsed by the positive percentage type.
        object = new DrawingMLCTAlphaModulateFixedEffect();
        // amt defaults to 100% when the attribute is absent
        if(attributes.getValue("amt") != null)
            object.amt = DrawingMLSTPositivePercentage.createObjectFromString(attributes.getValue("amt"));
        else
            object.amt = DrawingMLSTPositivePercentage.createObjectFromString("100000");
    }
}
